/*
 * Loads and shows the user's contact details as a read-only screen. onCreate reads the endpoint,
 * cookie, portal and app version from the arguments and starts ContactLoadTask, which posts a form
 * and parses the XML reply into a ContactDetailsHandler. onCreateView builds binding from the
 * layout and onDestroyView clears it, while onViewCreated disables the editable fields. The task's
 * flags are checked in the order I/O error, expired session, parse error, and the first one set
 * picks the dialog to show. Only when none is set are the fields filled, and an empty or missing
 * map shows a generic error instead.
 */
package app.appointments

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.dialog2.DialogClickListener
import app.login.spid.DispatchDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.ticket.ContactDetailsHandler
import app.ui.binding.ContactDetailsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class ContactDetailsFragment : SecureCacheFragment() {
    /**
     * Holds the value returned by execute() in onCreate; onPreExecute passes it to the progress
     * dialog factory.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private val tag = javaClass.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = tag

    /**
     * Filled from the arguments in onCreate. Without arguments they stay uninitialized, and the
     * read in doInBackground throws; the generic catch turns that into the error dialog.
     */
    internal lateinit var endpoint: String
    internal lateinit var cookie: String
    private lateinit var appVersion: String
    private lateinit var srcPortal: String
    /**
     * Non-null only between onCreateView and onDestroyView; every use dereferences it with !!.
     */
    var binding: ContactDetailsBinding? = null

    /** Dati personali */
    var contactData: java.util.HashMap<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // Keeps this instance across configuration changes, so onCreate, and with it the load, is
        // not repeated on rotation.
        retainInstance = true

        val b = arguments
        if (b != null) {
            // !! makes a missing key throw here rather than leave the property unset.
            endpoint = b.getString("KEY_ENDPOINT")!!
            cookie = b.getString("KEY_Cookie")!!
            srcPortal = b.getString("KEY_SRC_PORTAL")!!
            appVersion = b.getString("KEY_VERSIONE_APP")!!
        }
        // AsyncTask runs onPreExecute on this thread before execute returns, then doInBackground
        // on a worker thread.
        loadTask = ContactLoadTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching to container, which the fragment manager adds later.
        val rootView = inflater.inflate(R.layout.cass_previ_dati_contatto, container, false)

        // Tutte le view del layout sono obbligatorie
        rootView.findViewById<AppCompatTextView>(R.id.TextView01)
            ?: throw missingView(rootView, R.id.TextView01)
        rootView.findViewById<AppCompatTextView>(R.id.TextView02)
            ?: throw missingView(rootView, R.id.TextView02)
        rootView.findViewById<AppCompatTextView>(R.id.TextView04)
            ?: throw missingView(rootView, R.id.TextView04)
        rootView.findViewById<AppCompatTextView>(R.id.TextView06)
            ?: throw missingView(rootView, R.id.TextView06)

        val avvertenzaContatto =
            rootView.findViewById<AppCompatTextView>(R.id.avvertenza_contatto)
                ?: throw missingView(rootView, R.id.avvertenza_contatto)
        val cellulare = rootView.findViewById<AppCompatTextView>(R.id.cellulare)
            ?: throw missingView(rootView, R.id.cellulare)
        val cognome = rootView.findViewById<AppCompatTextView>(R.id.cognome)
            ?: throw missingView(rootView, R.id.cognome)
        val email = rootView.findViewById<AppCompatTextView>(R.id.email)
            ?: throw missingView(rootView, R.id.email)
        val fax = rootView.findViewById<AppCompatTextView>(R.id.fax)
            ?: throw missingView(rootView, R.id.fax)
        val nome = rootView.findViewById<AppCompatTextView>(R.id.nome)
            ?: throw missingView(rootView, R.id.nome)
        val notificaMail = rootView.findViewById<CheckBox>(R.id.notifica_mail)
            ?: throw missingView(rootView, R.id.notifica_mail)
        val notificaSms = rootView.findViewById<CheckBox>(R.id.notifica_sms)
            ?: throw missingView(rootView, R.id.notifica_sms)
        val pec = rootView.findViewById<AppCompatTextView>(R.id.pec)
            ?: throw missingView(rootView, R.id.pec)
        val telefono = rootView.findViewById<AppCompatTextView>(R.id.telefono)
            ?: throw missingView(rootView, R.id.telefono)

        // These views and the TextView0x ones above are only checked for presence and are not kept
        // in binding.
        rootView.findViewById<AppCompatTextView>(R.id.textView1)
            ?: throw missingView(rootView, R.id.textView1)
        rootView.findViewById<AppCompatTextView>(R.id.tvTitolo)
            ?: throw missingView(rootView, R.id.tvTitolo)

        // The cast requires the layout root to be a LinearLayout; any other root throws
        // ClassCastException here.
        binding = ContactDetailsBinding(rootView as LinearLayout
            , avvertenzaContatto
            , cellulare
            , cognome
            , email
            , fax
            , nome
            , notificaMail
            , notificaSms
            , pec
            , telefono
        )

        return rootView
    }

    /**
     * getResourceName gives the id in its "package:type/name" form, so the message names the
     * missing view.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so binding is set. The warning is shown and the fields are
        // disabled because the screen only displays the data.
        binding!!.avvertenzaContatto.visibility = View.VISIBLE
        binding!!.email.isEnabled = false
        binding!!.pec.isEnabled = false
        binding!!.notificaMail.isEnabled = false
        binding!!.telefono.isEnabled = false
        binding!!.fax.isEnabled = false
        binding!!.cellulare.isEnabled = false
        binding!!.notificaSms.isEnabled = false
    }

    /**
     * Inner class, so it reads the fragment's endpoint, cookie and activity. Its flags and results
     * are written on the worker thread in doInBackground and read in onPostExecute, which runs on
     * the main thread afterwards.
     */
    internal inner class ContactLoadTask : AsyncTask<Unit, Unit, Unit>() {

        var sessionExpired = false
        /**
         * Flags can combine: a parse failure whose fallback parse also fails sets both hadSaxError
         * and hadIoError, and onPostExecute then shows the I/O dialog because it checks that flag
         * first.
         */
        var hadIoError = false
        var hadSaxError = false

        var responseXml: String? = null
        var contactHandler: ContactDetailsHandler = ContactDetailsHandler()
        /**
         * Replaced only on the SAX path, with the report parsed from the error reply.
         */
        var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                if(!isCancelled) {
                    // The form is posted with an empty parameter map.
                    val parametriInput: HashMap<String, String> = HashMap()
                    responseXml =
                        HttpRequests.postForm(endpoint, parametriInput, cookie, appVersion, srcPortal)

                    // Cancellation is checked again after the network call, so a task cancelled
                    // while waiting skips parsing.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseXml, contactHandler)
                    }
                }
            } catch (e: IOException) {
                // Cleared so no partial reply is kept after a network failure.
                responseXml = ""
                hadIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hadSaxError = true
                // A reply that ContactDetailsHandler rejects is parsed again with
                // ResponseXmlHandler to get a report whose descrizione becomes the dialog message.
                try {
                    val reponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, reponseXmlHandler)
                    segnalazione = reponseXmlHandler.report
                } catch (ex: java.lang.Exception) {
                    hadIoError = true
                    Log.e(tag, "Exception1", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // ResponseException alone is treated as an ended session and gets its own dialog.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: java.lang.Exception) {
                // Any other failure, including an unset lateinit property, is handled like an I/O
                // error.
                responseXml = ""
                hadIoError = true
                Log.e(tag, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel; it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)

            Log.d(tag, "onPostExecute")

            // When the fragment is detached there is no activity, and the results are dropped
            // without any dialog.
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fm: FragmentManager = activity.supportFragmentManager

                // Elimina ProgressDialog
                val ft = fm.beginTransaction()
                val progressDialogFragment =
                    fm.findFragmentByTag("progressDialogFragmentForTask")
                // The lookup may find nothing if the dialog is already gone.
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commitAllowingStateLoss()
                }
                // One dialog at most: the flags are tested in this fixed order.
                if (hadIoError) {
                    // The number and the fragment are passed to the listener unchanged; what the
                    // button does is up to DialogClickListener2.
                    val listener = DialogClickListener2(activity, 13, this@ContactDetailsFragment)
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create().show()
                } else if (sessionExpired) {
                    val alertDialog = AlertDialog.Builder(
                        requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertDialog.setTitle(R.string.attenzione)
                    alertDialog.setMessage(R.string.sessione_utente_terminata)
                    alertDialog.setPositiveButton(
                        android.R.string.ok, DialogClickListener(19, this@ContactDetailsFragment))
                    alertDialog.show()
                } else if (hadSaxError) {
                    val descrizione = segnalazione.descrizione
                    val listener = ActionClickListener(activity, 21, this@ContactDetailsFragment)
                    // Falls back to the generic message when the report has no descrizione.
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create().show()
                } else {
                    // Alimenta View
                    contactData = contactHandler.contactData
                    // A null map and an empty map both give 0, so both lead to the generic error
                    // dialog below.
                    val sizeListData =
                        if (contactData != null) contactData!!.size else 0
                    if (sizeListData == 0) {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val listener = DispatchDialogClickListener(activity, 12, this@ContactDetailsFragment)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Dati Personali
                        binding!!.nome.text = StringUtils.valueOrDefault(
                            activity, contactData?.get("NOME"),
                            getString(R.string.nd)
                        )
                        // Each text field takes its value by key from contactData, passing
                        // getString(R.string.nd) as the default. Keys are case-sensitive, as in
                        // "EmailPEC" and "InvioEmail".
                        binding!!.cognome.text = StringUtils.valueOrDefault(
                            activity, contactData?.get("COGNOME"),
                            getString(R.string.nd)
                        )
                        binding!!.email.text = StringUtils.valueOrDefault(
                            activity, contactData?.get("EMAIL"),
                            getString(R.string.nd)
                        )
                        binding!!.pec.text = StringUtils.valueOrDefault(
                            activity, contactData?.get("EmailPEC"),
                            getString(R.string.nd)
                        )

                        try {
                            // parseBoolean returns true only for "true" in any letter case. Null
                            // or any other text, such as "1" or "S", leaves the box unchecked.
                            binding!!.notificaMail.isChecked = java.lang.Boolean.parseBoolean(
                                contactData?.get("InvioEmail"))
                        } catch (e: java.lang.Exception) {
                            binding!!.notificaMail.isChecked = false
                        }
                        // Uses context rather than activity, which is the same host while the
                        // fragment is attached.
                        binding!!.telefono.text = StringUtils.valueOrDefault(context,
                            contactData?.get("TELEFONO"),
                            getString(R.string.nd)
                        )
                        binding!!.fax.text = StringUtils.valueOrDefault(
                            activity, contactData?.get("FAX"),
                            getString(R.string.nd)
                        )
                        binding!!.cellulare.text = StringUtils.valueOrDefault(
                            activity, contactData?.get("CELLULARE"),
                            getString(R.string.nd)
                        )

                        try {
                            // Same rule as InvioEmail: only "true", ignoring case, checks the SMS
                            // box.
                            binding!!.notificaSms.isChecked = java.lang.Boolean.parseBoolean(
                                contactData?.get("SMS"))
                        } catch (e: java.lang.Exception) {
                            binding!!.notificaSms.isChecked = false
                        }
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity: FragmentActivity? = activity
            if (activity != null) {
                // Shown under the tag that onPostExecute looks up to remove it. The false argument
                // is passed through unchanged. After this, contactHandler is replaced with a fresh
                // one, so no earlier data can reach the views.
                ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Rimuove dati
            contactHandler = ContactDetailsHandler()
        }
    }
}
