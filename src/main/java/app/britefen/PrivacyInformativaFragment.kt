/*
 * Fetches a privacy notice from a server when the fragment is created and shows it as HTML in a
 * WebView above a checkbox and a "next" button. onCreate reads the connection parameters from the
 * arguments and starts LoadSegnalazioneTask. In the background the task posts a form and parses
 * the XML reply. Back on the UI thread it removes the progress dialog, then either shows the
 * notice or one of several alert dialogs. The parsed notice is kept in `page`, and the instance is
 * retained across configuration changes, so onViewCreated can redraw an already loaded notice on a
 * new view. The hosting context must implement OnEventListener.
 */
package app.britefen

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import app.base.ResponseXmlHandler
import app.melnefen.model.PrivacyNotice
import app.clicks2.ClickDispatcher
import androidx.core.content.ContextCompat
import app.dialogs.ActivityDialogClickListener
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.ui.binding.PensionNonLavBinding
import app.xml7.ResponseHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatCheckBox
import java.io.IOException
import org.xml.sax.SAXException

class PrivacyInformativaFragment : BaseFragment() {

    /**
     * Oggetto che consente di accedere alle risorse della vista.
     */
    var binding: PensionNonLavBinding? = null

    /**
     * Listener per la gestione degli eventi del fragment.
     */
    var listener: OnEventListener? = null

    // Parametri da preservare in caso di cambio di orientamento:
    private var url: String? = null
    /**
     * serviceName and methodName are sent as "Servizio" and "Metodo" and fall back to an empty
     * string when absent. url, cookies, appVersion and source are dereferenced with !! in the
     * background, so a missing one throws there, is caught by the generic handler, and ends in the
     * error dialog.
     */
    private var serviceName: String? = null
    private var methodName: String? = null
    private var appVersion: String? = null
    private var source: String? = null
    private var cookies: String? = null

    // Parametri da ripristinare quando il fragment riparte:
    private var page: PrivacyNotice? = null

    /**
     * Tag per la registrazione della traccia, nella console.
     */
    val logTag = PrivacyInformativaFragment::class.java.simpleName

    /**
     * Visualizza la pagina informativa sul trattamento dei dati personali.
     */
    fun showNotice() {
        // binding is non-null only after onCreateView, so this must run once the view exists;
        // onViewCreated and onPostExecute are its callers.
        val binding = binding
        val webView = binding!!.wvInformativa
        val webSettings = webView.settings
        webSettings.setDefaultFontSize(14)
        val message = page?.noticeText
        // The text goes through StringUtils.valueOrDefault with a null default and is loaded as
        // UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, StringUtils.valueOrDefault(webView.context, message, null), "text/html; charset=utf-8", "UTF-8", null)
        webView.setBackgroundColor(ContextCompat.getColor(webView.context, R.color.coloreCards))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnEventListener fails at attach time, with the context
        // named in the message.
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Consente di preservare il fragment (lo stato del fragment), durante il cambiamento di orientamento dello schermo.
        retainInstance = true
        // Arguments are optional; without them every parameter stays null and the request later
        // fails.
        val args = arguments
        if (args != null) {
            this.url = args.getString("URL")
            this.serviceName = args.getString("SERVIZIO")
            this.methodName = args.getString("METODO")
            this.appVersion = args.getString("VER_APP")
            this.source = args.getString("SRC")
            this.cookies = args.getString("COOKIES")
        }
        // Because the instance is retained, onCreate runs only once, so the notice is requested
        // once rather than again on every rotation.
        LoadSegnalazioneTask().execute()
    }

    /**
     * The views are bound by hand. Before each lookup, id is set to the view being looked up, so
     * the exception names the first missing one: if btnAvanti is absent, the message carries the
     * resource name of R.id.btnAvanti. The root view must be a NestedScrollView, or the cast
     * fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.britefen_informativa_privacy, container, false)
        var id = R.id.appCompatTextView4
        val appCompatTextView4 = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.appCompatTextView4) as AppCompatTextView?
        if (appCompatTextView4 != null) {
            id = R.id.btnAvanti
            val button2 = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnAvanti) as Button?
            if (button2 != null) {
                id = R.id.checkBoxInformativa
                val inpsAppCompatCheckBox = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.checkBoxInformativa) as INPSAppCompatCheckBox?
                if (inpsAppCompatCheckBox != null) {
                    id = R.id.wv_informativa
                    val webView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.wv_informativa) as WebView?
                    if (webView != null) {
                        binding = PensionNonLavBinding(view as NestedScrollView, appCompatTextView4, button2, inpsAppCompatCheckBox, webView)
                        return view
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks on the next button go to ClickDispatcher with code 10 and this fragment as
        // target.
        binding!!.btnAvanti.setOnClickListener(ClickDispatcher(10, this))
        // page is non-null only once the task has stored a notice, for example after rotation with
        // a retained instance.
        if (page != null) {
            showNotice()
        }
    }

    // Strategia LoadSegnalazioneTask (AsyncTask).
    inner class LoadSegnalazioneTask : AsyncTask<Unit, Unit, Unit>() {
        // Parametri che possono variare:
        private var failed: Boolean = false

        /**
         * Indica se la risposta del server abbia o meno restituito un messaggio XML.
         */
        private var xmlError: Boolean = false
        /**
         * Raw reply text, kept so that the SAXException handler can parse it a second time.
         */
        private var response: String? = null
        /**
         * Collects the privacy notice during the first parse; it is replaced by a fresh instance
         * in onPreExecute.
         */
        var handler: ResponseHandler = ResponseHandler()
        /**
         * Filled only when the reply is read as a report instead of a notice; otherwise it keeps
         * its default values.
         */
        var segnalazione: Segnalazione = Segnalazione()

        // Implementazione AsyncTask.
        override fun onPreExecute() {
            super.onPreExecute()
            val fragment = this@PrivacyInformativaFragment
            Log.d(fragment.logTag, "onPreExecute")
            val activity = fragment.activity
            if (activity != null) {
                val message = fragment.getString(R.string.caricamento)
                // The progress dialog is shown only while attached, under the same tag that
                // onPostExecute uses to find and remove it.
                ProgressDialogFragment.Factory.newInstance(activity, this, message, true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            handler = ResponseHandler()
        }

        override fun doInBackground(vararg unused: Unit): Unit {
            val fragment = this@PrivacyInformativaFragment
            Log.d(fragment.logTag, "doInBackground")
            try {
                // Controlla se è stato richiesto l'annullo dell'operazione.
                if (!isCancelled) {
                    val mapValue = HashMap<String, String>()
                    var parameter: String? = fragment.serviceName
                    if (parameter == null) {
                        parameter = ""
                    }
                    mapValue["Servizio"] = parameter
                    parameter = fragment.methodName
                    if (parameter == null) {
                        parameter = ""
                    }
                    mapValue["Metodo"] = parameter
                    // "Parametri" is always sent as an empty string.
                    mapValue["Parametri"] = ""
                    response = HttpRequests.postForm(fragment.url!!, mapValue, fragment.cookies!!, fragment.appVersion!!, fragment.source!!)
                    // On success, the notice ends up in handler and both failure flags stay false.
                    HttpRequests.parseXml(response!!, handler)
                }
            } catch (e: IOException) {
                // A network failure clears the reply and marks the task as failed.
                response = ""
                failed = true
                Log.e(fragment.logTag, "IOException")
            } catch (e: SAXException) {
                // A SAXException means the reply was not a readable notice, so it is parsed again
                // as a report. If that second parse also throws, failed is set too, and because
                // onPostExecute checks failed first, the generic error dialog is shown instead of
                // the report.
                xmlError = true
                try {
                    // La risposta non è l'informativa attesa: prova a leggerla come segnalazione.
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    this.segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    failed = true
                    Log.e(fragment.logTag, "Exception1")
                }
                Log.e(fragment.logTag, "SAXException")
            } catch (e: Exception) {
                // Any other exception, including a NullPointerException from a missing argument,
                // is treated like a network failure.
                response = ""
                failed = true
                Log.e(fragment.logTag, "Exception")
            }
        }

        /**
         * When the task is cancelled, onPostExecute does not run, so none of its dialog handling
         * happens; this override only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@PrivacyInformativaFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(nothing: Unit) {
            super.onPostExecute(nothing)
            val fragment = this@PrivacyInformativaFragment
            Log.d(fragment.logTag, "onPostExecute")
            val activity = fragment.activity
            // If the fragment is detached when the task finishes, neither the result nor the
            // notice is stored.
            if (activity != null) {
                // Rimuove la finestra di progresso.
                val manager = activity.supportFragmentManager
                val transaction = manager.beginTransaction()
                val currentDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (currentDialog != null) {
                    transaction.remove(currentDialog)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where a plain commit would throw.
                    transaction.commitAllowingStateLoss()
                }
                when {
                    failed -> {
                        // Visualizza la finestra di errore.
                        val context = fragment.requireActivity()
                        val callback = ErrorDialogClickListener2(activity, fragment, 6)
                        val title = context.getString(R.string.attenzione)
                        val message = context.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(context, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", callback)
                        builder.create().show()
                    }
                    xmlError -> {
                        // The report code picks the button behaviour: "ERR" uses
                        // ActivityDialogClickListener with code 23, "AVV" a DismissClickListener
                        // that only dismisses the dialog, and "WR" InfoDialogClickListener. Any
                        // other code, including the default one, falls through to the generic
                        // alert.
                        when (segnalazione.codice) {
                            "ERR" -> {
                                val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.attenzione)
                                builder.setMessage(segnalazione.descrizione)
                                builder.setPositiveButton(android.R.string.ok, ActivityDialogClickListener(activity, 23))
                                builder.show()
                                return
                            }
                            "AVV" -> {
                                val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.attenzione)
                                builder.setMessage(segnalazione.descrizione)
                                builder.setPositiveButton(android.R.string.ok, DismissClickListener(2))
                                builder.show()
                                return
                            }
                            "WR" -> {
                                val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.attenzione)
                                builder.setMessage(segnalazione.descrizione)
                                builder.setPositiveButton(android.R.string.ok, InfoDialogClickListener(5))
                                builder.show()
                                return
                            }
                            else -> {
                                val builder = ViewUtils.createAlert(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)
                                builder.setMessage(segnalazione.descrizione)
                                builder.setPositiveButton(android.R.string.ok, app.bonus.fragments.DialogClickListener(activity, 27))
                                builder.show()
                            }
                        }
                    }
                    else -> {
                        // page is stored before it is checked, so a notice with empty text stays
                        // in page even though the error dialog is shown.
                        fragment.page = handler.privacyNotice
                        // A null notice, null text and empty text all lead to the same generic
                        // error dialog, which is handled by DialogActionListener with code 4.
                        if (fragment.page == null || fragment.page!!.noticeText == null || fragment.page!!.noticeText!!.isEmpty()) {
                            val message = fragment.getString(R.string.msg_errore_generico)
                            val title = fragment.getString(R.string.attenzione)
                            val listener = DialogActionListener(activity, fragment, 4)
                            var titleText = title
                            if (titleText == null) {
                                titleText = activity.getString(R.string.attenzione)
                            }
                            var messageText = message
                            if (messageText == null) {
                                messageText = activity.getString(R.string.MessageDialogError)
                            }
                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(titleText)
                            builder.setMessage(messageText)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            // Visualizza la pagina di informativa sul trattamento dei dati personali.
                            fragment.showNotice()
                        }
                    }
                }
            }
        }
    }

    /**
     * Contract the host context must fulfil; onAttach enforces it.
     */
    interface OnEventListener {
        /**
         * Avanza verso la schermata successiva.
         */
        fun onNextStep()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
