/*
 * Loads and shows the description of a booking service for an office. onCreate reads the
 * connection values and office code from the fragment arguments and the language from default
 * preferences, then starts LoadServizioTask before any view exists. The task posts the office code
 * as a form, parses the XML reply into a ServiceDescriptionHandler, and on the main thread either
 * opens an error dialog or stores the result in servizio and calls showDescrizione. Because
 * retainInstance keeps servizio across view recreation, onViewCreated shows the description again
 * when it was loaded earlier.
 */
package app.melbelor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.StringUtils
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import dorrorel.DialogButtonActionListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import app.dialog.ActionClickListener2
import app.network.ProgressDialogFragment
import app.ui.binding.AddressListBinding
import app.ui.listener.DialogClickListener2
import app.xml5.ServiceDescriptionHandler
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class PrenotazioneServizioFragment : SecureCacheFragment() {
    /**
     * Argument key for sedeCode, which the task later posts as the codSede form field.
     */
    private val sedeKey = "CCOLUMN_ODICE_SEDE"

    private val idPuntoKey = "KEY_IDPUNTOINPS"
    /**
     * Preference key for the language that is handed to ServiceDescriptionHandler.
     */
    private val linguaKey = "lingua"

    /**
     * These connection values come from the arguments and are passed unchanged to
     * HttpRequests.postForm; they stay null when the fragment has no arguments.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    /**
     * When this is null, the posted form map is empty.
     */
    var sedeCode: String? = null
    var idPuntoInps: String? = null
    private var lingua: String? = null

    private lateinit var binding: AddressListBinding

    /**
     * Set in onAttach by casting the host context.
     */
    var listener: OnDescrizionePrenotazioneListener? = null

    private val tag: String = PrenotazioneServizioFragment::class.java.simpleName
    val logTag: String = PrenotazioneServizioFragment::class.java.simpleName

    /**
     * Stays null until a run of the task reaches its success branch; showDescrizione treats null
     * as an error and opens a dialog.
     */
    private var servizio: DescrizioneServizio? = null
    /**
     * Handle to the running task, passed to ProgressDialogFragment in onPreExecute.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Needs binding to be initialized, since a non-null servizio writes into the description view.
     * A null descrizione becomes empty text. When servizio is null, it opens a dialog that cannot
     * be cancelled, and its Ok button goes to DialogButtonActionListener with code 15.
     */
    fun showDescrizione() {
        if (servizio != null) {
            (binding.descriptionView as AppCompatTextView).text =
                StringUtils.nullToEmpty(servizio?.descrizione)
        } else {
            val context: Context = requireActivity()
            val title: String? = resources.getString(R.string.GalroVex_attenzione_sportelli_sede)
            val message: String? =
                resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
            val clickListener = DialogButtonActionListener(15, this)
            val builder = MaterialAlertDialogBuilder(context, 0)
            builder.setTitle(title ?: context.getString(R.string.attenzione))
            builder.setMessage(message ?: context.getString(R.string.MessageDialogError))
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", clickListener)
            builder.create().show()
        }
    }

    /**
     * Interface which must be implemented by any activity using this fragment.
     */
    interface OnDescrizionePrenotazioneListener {

        fun onDescrizioneSelected(codiceServizio: String, descrizioneServizio: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, the cast failure is rethrown with the host
        // named, so attaching fails at once.
        listener = try {
            context as OnDescrizionePrenotazioneListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnDescrizionePrenotazioneListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(PrenotazioneServizioFragment::class.java.simpleName, "onCreate")

        // A retained fragment does not get onCreate again after a configuration change, so the
        // task is not restarted and servizio is kept.
        retainInstance = true

        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            sedeCode = args.getString(sedeKey)
            idPuntoInps = args.getString(idPuntoKey)
        }

        val mainActivity = requireActivity()
        val pref = PreferenceManager.getDefaultSharedPreferences(
            mainActivity
        )
        // Falls back to an empty string when no language is stored.
        lingua = pref.getString(linguaKey, "")

        // Runs as soon as the fragment is created, so onPostExecute may run before or after the
        // view exists.
        loadTask = LoadServizioTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.galrovex_prenotazione_servizio,
            container,
            false
        )
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_avanti
        // Views are looked up in the order btn_avanti, tvDescrizione, tvTitolo. missingId is
        // advanced before each lookup, so if only tvDescrizione is absent, the exception names
        // tvDescrizione.
        val button = ViewBindings.findChildViewById<View>(view, R.id.btn_avanti) as Button?
        if (button != null) {
            missingId = R.id.tvDescrizione
            val tvDescrizione = ViewBindings.findChildViewById<View>(view, R.id.tvDescrizione) as AppCompatTextView?
            if (tvDescrizione != null) {
                missingId = R.id.tvTitolo
                val tvTitolo = ViewBindings.findChildViewById<View>(view, R.id.tvTitolo) as AppCompatTextView?
                if (tvTitolo != null) {
                    // The layout root must be a LinearLayout, or this cast throws.
                    binding = AddressListBinding(view as LinearLayout, button, tvDescrizione, tvTitolo, 3)
                    val layout = binding.root
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Any missing view stops the fragment from producing a view.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.button as Button).setOnClickListener(ActionClickListener2(29, this))

        // Shows the description only when data was already loaded, for example after the view is
        // recreated. A null descrizione still passes this test and shows as empty text.
        if (servizio != null && "" != servizio?.descrizione) {
            showDescrizione()
        }
    }

    /**
     * An inner class, so it reads the fragment's fields and writes servizio on completion.
     */
    inner class LoadServizioTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Set when the reply is not valid service XML. onPostExecute checks failed first, so
         * failed wins when both flags are set.
         */
        private var parseError = false
        private var failed = false
        private var xmlResponse: String? = null
        /**
         * Replaced in onPreExecute, so each run parses into a fresh handler that uses the current
         * lingua.
         */
        private var descrizioneResult =
            ServiceDescriptionHandler(lingua)
        /**
         * Filled only when a SAXException leads to reparsing the reply as a report.
         */
        private var segnalazione = Segnalazione()

        override fun onCancelled() {
            super.onCancelled()

            Log.d(tag, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")
            val activity: FragmentActivity? = activity
            // The progress dialog is shown only while the fragment is attached to an activity.
            if (activity != null) {
                val message: String =
                    getString(R.string.GalroVex_caricamento_sportelli_sede)
                val progressDialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        loadTask,
                        message,
                        true
                    )
                progressDialogFragment.show(
                    activity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }

            descrizioneResult =
                ServiceDescriptionHandler(lingua)
        }

        /**
         * Cancellation is checked before the request and again before parsing, so a task cancelled
         * mid-request skips the parse.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    val map = java.util.HashMap<String?, String?>()
                    // codSede is added only when non-null.
                    sedeCode?.let { map.put("codSede", it) }
                    xmlResponse = app.network.HttpRequests.postForm(
                        endpoint,
                        map,
                        cookie, appVersion, srcPortal
                    )
                    if (!isCancelled) {
                        // Fills descrizioneResult, which onPostExecute reads through its service
                        // property.
                        app.network.HttpRequests.parseXml(xmlResponse, descrizioneResult)
                    }
                }
            } catch (e: IOException) {
                // Network failures clear the reply and lead to the generic error dialog.
                this.xmlResponse = ""
                this.failed = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that does not parse as a service description is read again with
                // ResponseXmlHandler to pull out a server message. If that also fails, failed is
                // set as well, so the generic dialog is shown instead.
                this.parseError = true
                try {
                    val segnalazioneHandler =
                        ResponseXmlHandler()
                    app.network.HttpRequests.parseXml(
                        this.xmlResponse,
                        segnalazioneHandler
                    )
                    this.segnalazione = segnalazioneHandler.report
                } catch (e1: Exception) {
                    this.failed = true
                    Log.e(tag, "Exception", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                this.xmlResponse = ""
                this.failed = true
                Log.e(tag, "Exception", e)
            }
        }

        /**
         * Does nothing when the fragment is detached, and then servizio is not stored. Otherwise
         * it removes the progress dialog, then picks one outcome: failed gives a generic message
         * with DialogClickListener code 24; parseError gives the server's message with
         * DialogClickHandler code 21; otherwise servizio is stored and either shown or reported
         * with DialogClickListener2 code 15.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(tag, "onPostExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft: FragmentTransaction = fm.beginTransaction()

                // Remove the ProgressDialogFragment from the stack of fragments...
                val progressFragment: Fragment? =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    ft.remove(progressFragment)
                    // The task can finish after the activity has saved its state, which a plain
                    // commit would not allow.
                    ft.commitAllowingStateLoss()
                }

                if (this.failed) {
                    val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val clickListener = DialogClickListener(activity, this@PrenotazioneServizioFragment, 24)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title ?: activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (this.parseError) {
                    val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione: String? = segnalazione.descrizione
                    val clickListener = DialogClickHandler(activity, this@PrenotazioneServizioFragment, 21)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title ?: activity.getString(R.string.attenzione))
                    // Uses segnalazione.descrizione when the report gave one, otherwise the
                    // generic error text.
                    builder.setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else {
                    // A reply that parsed cleanly can still hold no service, and that case goes to
                    // the branch below.
                    servizio = descrizioneResult.service
                    if (servizio == null) {
                        val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val message: String? =
                            resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                        val clickListener = DialogClickListener2(activity, this@PrenotazioneServizioFragment, 15)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title ?: activity.getString(R.string.attenzione))
                        builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Here servizio is non-null, so showDescrizione only sets the text.
                        showDescrizione()
                    }
                }
            }
        }
    }
}
