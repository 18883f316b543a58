/*
 * Loads a person's personal and residence details from a server and shows them in a scroll view.
 * onCreate reads the endpoint, cookie, portal and app version from the arguments, then starts
 * DettaglioAnagraficaTask at once, before any view exists. The task posts an empty form and parses
 * the XML reply into a CitizenshipXmlHandler. Back on the main thread, it either shows one of four
 * error dialogs or stores the parsed person in datiAnagrafici. populateViews copies that person
 * into the views, called by the task if a view exists or by onViewCreated if the data arrived
 * first.
 */
package app.fragment.redditi

import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.model.RedEstDettaglioAnagraficaCampagnaVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DialogClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.ui.binding.LavoratoriDrataviaHomeBinding
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import tax.xml.CitizenshipXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class DettaglioAnagraficaFragment: SecureCacheFragment() {

    val logTag = DettaglioAnagraficaFragment::class.java.simpleName

    private var binding: LavoratoriDrataviaHomeBinding? = null
    private var datiAnagrafici: RedEstDettaglioAnagraficaCampagnaVO? = null

    /**
     * Request parameters copied from the arguments and passed unchanged to postForm; each stays
     * null if its argument is missing.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // The retained instance keeps datiAnagrafici and the inner task's fragment reference
        // across configuration changes.
        retainInstance = true

        val arguments = arguments
        if (arguments != null) {
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
        }

        // The task starts before onCreateView, so it can finish either before or after the view
        // exists; onPostExecute and onViewCreated each cover one of those orders.
        DettaglioAnagraficaTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.redest_dettaglioanagrafica, container, false)

        val sv = rootView as ScrollView
        val llDatiAnagrafici = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.llDatiAnagrafici)
        val llDatiResidenza = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.llDatiResidenza)
        val tvCodiceFiscale = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvCodiceFiscale)
        val tvCognome = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvCognome)
        val tvComune = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvComune)
        val tvComuneNascita = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvComuneNascita)
        val tvDataNascita = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvDataNascita)
        val tvIndirizzoResidenza = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvIndirizzoResidenza)
        val tvNome = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvNome)
        val tvProvincia = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvProvincia)
        val tvProvinciaResidenza = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvProvinciaResidenza)
        val tvSesso = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvSesso)

        // Each required view is checked in turn, and the first missing one throws with its
        // resource name.
        if (llDatiAnagrafici == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.llDatiAnagrafici)}")
        if (llDatiResidenza == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.llDatiResidenza)}")
        if (tvCodiceFiscale == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvCodiceFiscale)}")
        if (tvCognome == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvCognome)}")
        if (tvComune == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvComune)}")
        if (tvComuneNascita == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvComuneNascita)}")
        if (tvDataNascita == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvDataNascita)}")
        if (tvIndirizzoResidenza == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvIndirizzoResidenza)}")
        if (tvNome == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvNome)}")
        if (tvProvincia == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvProvincia)}")
        if (tvProvinciaResidenza == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvProvinciaResidenza)}")
        if (tvSesso == null) throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvSesso)}")

        // populateViews reads the text views only through this binding.
        binding = LavoratoriDrataviaHomeBinding(sv, sv, llDatiAnagrafici, llDatiResidenza, tvCodiceFiscale, tvCognome, tvComune, tvComuneNascita, tvDataNascita, tvIndirizzoResidenza, tvNome, tvProvincia, tvProvinciaResidenza, tvSesso)

        return sv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that onPostExecute can tell that no view exists and leave the display to
        // onViewCreated.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Covers data that arrived while there was no view, for example when the view is recreated
        // from the back stack.
        if (datiAnagrafici != null) {
            populateViews()
        }
    }

    private inner class DettaglioAnagraficaTask: AsyncTask<Unit, Unit, Unit>() {
        /**
         * Set in doInBackground and read in onPostExecute in the order hasError, sessionExpired,
         * hasSaxError; the first one set decides the dialog.
         */
        private var hasError = false
        private var sessionExpired = false
        private var hasSaxError = false

        private var xmlResponse: String? = null
        /**
         * Receives the SAX events of the main parse; onPreExecute makes a fresh one so each run
         * starts empty.
         */
        private var parsedResponse = CitizenshipXmlHandler()
        /**
         * Replaced only when the fallback parse after a SAXException succeeds.
         */
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                // Shown under a fixed tag so that onPostExecute can find and remove it; nothing is
                // shown if the fragment has no activity.
                ProgressDialogFragment.Factory
                        .newInstance(
                                activity,
                                null,
                                getString(R.string.caricamento),
                                true)
                        .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parsedResponse = CitizenshipXmlHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                if (!isCancelled) {
                    // No form fields are sent; the request depends on the endpoint, cookie,
                    // version and portal values.
                    val postParams = HashMap<String, String>()

                    xmlResponse = HttpRequests.postForm(endpoint, postParams, cookie, appVersion, srcPortal)
                    HttpRequests.parseXml(xmlResponse, parsedResponse)

                    // Runs only after a successful parse, but an exception thrown here still
                    // reaches the catches below and sets an error flag, so a dialog is shown
                    // instead of the parsed data.
                    HttpRequests.fetchEndpoint(activity, "piwik_redest_dettaglio_anagrafica")
                }
            } catch (e: IOException) {
                // Errore generico di comunicazione
                xmlResponse = ""
                // Communication failure: the generic error dialog is chosen.
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply did not fit the expected schema, so it is parsed again with
                // ResponseXmlHandler to get the server's report. If that second parse also fails,
                // hasError is set too, and because hasError is checked first, the generic dialog
                // wins.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }

                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // Leads to the session-expired dialog, which onPostExecute checks before the
                // schema error.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure is handled like a communication error.
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }

        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()

                // The progress dialog is removed first so that it never stays under a result
                // dialog; commitAllowingStateLoss lets the removal go through even after the
                // activity has saved its state, where commit would throw.
                val fragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    transaction.remove(fragment)
                    transaction.commitAllowingStateLoss()
                }

                if (hasError) { // Errore generico
                    // Generic failure: a non-cancelable dialog whose OK is handled by
                    // DialogActionListener with this fragment.
                    val onClickListener = DialogActionListener(activity, this@DettaglioAnagraficaFragment, 21)

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else if (sessionExpired) { // Errore di sessione utente terminata
                    // Session-expired dialog; its OK goes to DialogClickListener with this
                    // fragment.
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, DialogClickListener(8, this@DettaglioAnagraficaFragment))
                            .show()
                } else if (hasSaxError) { // Errore di validazione schema XML
                    // Uses the server's report text when the fallback parse produced one; a null
                    // descrizione, including the default Segnalazione, falls back to the generic
                    // message.
                    val messaggio = segnalazione.descrizione
                    val onClickListener = MultiDialogClickListener(6, activity, this@DettaglioAnagraficaFragment)

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(if (messaggio == null) activity.getString(R.string.MessageDialogError) else messaggio)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else { // Nessun errore
                    // Success path: the handler's person stays null if the reply carried no
                    // personal data, which leads to the dialog below.
                    datiAnagrafici = parsedResponse.person
                    if (datiAnagrafici == null) { // Dati anagrafici assenti
                        val errTitle = getString(R.string.attenzione)
                        val errMessage = getString(R.string.msg_errore_generico)
                        val onClickListener = ErrorDialogClickListener2(activity, this@DettaglioAnagraficaFragment, 11)

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(if (errTitle == null) activity.getString(R.string.attenzione) else errTitle)
                        builder.setMessage(if (errMessage == null) activity.getString(R.string.MessageDialogError) else errMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", onClickListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else { // Mostra i dati anagrafici
                        // Without a view (on the back stack), onViewCreated shows them later.
                        if (binding != null)
                            populateViews()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Called only while binding is set. Each null field, or a null datiAnagrafici, is shown as an
     * empty string.
     */
    private fun populateViews() {
        binding!!.tvNome.text = (datiAnagrafici?.nome).orEmpty()
        binding!!.tvCognome.text = (datiAnagrafici?.cognome).orEmpty()
        binding!!.tvSesso.text = (datiAnagrafici?.sesso).orEmpty()
        binding!!.tvDataNascita.text = (datiAnagrafici?.dataNascita).orEmpty()
        binding!!.tvComuneNascita.text = (datiAnagrafici?.comuneNascita).orEmpty()
        binding!!.tvProvincia.text = (datiAnagrafici?.provinciaNascita).orEmpty()
        binding!!.tvCodiceFiscale.text = (datiAnagrafici?.cf).orEmpty()
        binding!!.tvComune.text = (datiAnagrafici?.comuneResidenza).orEmpty()
        binding!!.tvProvinciaResidenza.text = (datiAnagrafici?.provinciaResidenza).orEmpty()
        binding!!.tvIndirizzoResidenza.text = (datiAnagrafici?.indirizzo).orEmpty()
    }
}
