/*
 * Loads a service description from a server and shows it as HTML in a WebView; the host activity
 * must implement OnEventListener. onCreate copies the connection settings from the arguments and
 * starts LoadServiceTask, which shows a progress dialog, posts the service and method as a form
 * and parses the XML reply on a background thread. onPostExecute removes the progress dialog, then
 * either shows an error dialog chosen by what failed or stores the parsed description in service
 * and renders it. Because the instance is retained, a view rebuilt after a configuration change
 * renders an already loaded service directly in onViewCreated.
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
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.melnefen.model.MelneFenSummary
import app.clicks2.ClickDispatcher
import app.clicks2.DialogActionListener
import androidx.core.content.ContextCompat
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.notifiche.DialogClickListener
import app.melbelor.ListDialogClickHandler
import app.melbelor.TaggedClickListener
import app.ui.binding.PagamentiWebViewBinding
import app.xml7.ServiceDescriptionHandler
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class ServiceDescriptionFragment : BaseFragment() {
    val logTag = ServiceDescriptionFragment::class.java.simpleName
    /**
     * Connection settings read from the arguments in onCreate; endpoint, cookie, versioneApp and
     * srcPortal are dereferenced with !! in the task, so a missing one ends as a generic error,
     * while a null servizio or metodo is sent as an empty string.
     */
    var endpoint: String? = null
    var servizio: String? = null
    var metodo: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var versioneApp: String? = null
    var listener: OnEventListener? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Null until a reply has been parsed into a description; onViewCreated and onPostExecute both
     * render it once it is set.
     */
    private var service: DescrizioneServizio? = null
    /**
     * Set in onCreateView; showDescription and onViewCreated read it, so they need the view to
     * have been created.
     */
    internal lateinit var binding: PagamentiWebViewBinding

    interface OnEventListener {
        fun onInserisciDomanda()
        fun onConsultaDomande()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast's own ClassCastException is replaced by one naming the context, so attaching to
        // an activity without OnEventListener still fails, with a clearer message.
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so onCreate and the load run once and
        // service survives into the next view.
        retainInstance = true
        Log.d(logTag, "onCreate")

        val bundle = arguments
        // Without arguments every setting stays null; the first !! in doInBackground then throws,
        // the generic catch sets hasError, and the generic error dialog is shown.
        if (bundle != null) {
            // Descrizione servizio
            endpoint = bundle.getString("KEY_ENDPOINT_1")
            servizio = bundle.getString("SERVIZIO")
            metodo = bundle.getString("METODO")
            cookie = bundle.getString("KEY_Cookie")
            srcPortal = bundle.getString("KEY_SRC_PORTAL")
            versioneApp = bundle.getString("KEY_VERSIONE_APP")
        }

        // The progress dialog appears straight away from onPreExecute on the main thread, before
        // the request starts.
        loadTask = LoadServiceTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.britefen_descrizioneservizio, container, false)
        // ricerca delle view obbligatorie del layout
        var id = R.id.btnConsultaDomande
        val btnConsultaDomande = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as Button?
        if (btnConsultaDomande != null) {
            id = R.id.btnInserisciDomanda
            val btnInserisciDomanda = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as Button?
            if (btnInserisciDomanda != null) {
                id = R.id.wv_descrizione
                val wvDescrizione = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as WebView?
                if (wvDescrizione != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    val binding = PagamentiWebViewBinding(view as LinearLayout, btnConsultaDomande, btnInserisciDomanda, wvDescrizione, 3)
                    this.binding = binding
                    return binding.root
                }
            }
        }
        // Reached only when one of the three lookups finds nothing; for example, without
        // wv_descrizione, id ends as R.id.wv_descrizione and the message names that resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Le view degli eventi associabili ai Button
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set on every view creation because the retained fragment gets a new
        // binding each time.
        binding.progressBar.setOnClickListener(TaggedClickListener(this, 24))
        binding.content.setOnClickListener(ClickDispatcher(7,this))

        // la descrizione e' caricata
        if (service != null) {
            showDescription()
        }

        melneFenSummary = MelneFenSummary()
    }

    private fun showDescription() {
        val pww = binding.webView as WebView

        pww.settings.defaultFontSize = 14
        // Loads the HTML string directly with no base URL, so relative links in it have nothing to
        // resolve against.
        pww.loadDataWithBaseURL(null, StringUtils.valueOrDefault(pww.context, service?.descrizione, null), "text/html; charset=utf-8", "UTF-8", null)
        pww.setBackgroundColor(ContextCompat.getColor(pww.context,R.color.coloreCards))
    }

    /**
     * inner, so the task reads the fragment's settings and activity and writes service, and it
     * keeps a reference to the fragment while running.
     */
    internal inner class LoadServiceTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        /**
         * Per-run results passed from doInBackground to onPostExecute: hasError takes precedence
         * over hasServerError, and segnalazione is filled only when the reply fails description
         * parsing but still parses as a report.
         */
        private var hasServerError = false
        private var hasError = false
        private var parser = ServiceDescriptionHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")
            // With no attached activity no progress dialog is shown, but the parser is still
            // reset.
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                val fragmentManager = fragmentActivity.supportFragmentManager
                // The tag must match the one onPostExecute looks up to remove this dialog.
                ProgressDialogFragment.Factory.newInstance(fragmentActivity, this, getString(R.string.caricamento), true).apply {
                    show(fragmentManager, "progressDialogFragmentForTask")
                }
            }

            // A fresh handler for each run, so no parsed state from an earlier run carries over.
            parser = ServiceDescriptionHandler()
        }

        override fun doInBackground(vararg unit: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // The request is skipped when the task was cancelled before work began.
                if (!isCancelled) {
                    val postParameters = HashMap<String, String>()
                    postParameters["Servizio"] = servizio ?: ""
                    postParameters["Metodo"] = metodo ?: ""

                    // Runs on the background thread; the !! dereferences throw
                    // NullPointerException for any missing setting, which the final catch turns
                    // into hasError.
                    response = HttpRequests.postForm(endpoint!!, postParameters, cookie!!, versioneApp!!, srcPortal!!)
                    //Parsing del documento xml ricevuto in risposta
                    HttpRequests.parseXml(response!!, parser)
                    // Runs only after a successful parse, since any throw above jumps to a catch.
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_descr_servizio")
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // A reply that the description parser rejects is treated as a server message and
                // parsed again with ResponseXmlHandler to read its report code and text; if that
                // also fails, hasError is set too and the generic dialog takes over.
                hasServerError = true
                try {
                    val servizioCqHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, servizioCqHandler)
                    segnalazione = servizioCqHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }

                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                // Any other failure, including a NullPointerException from a missing setting, ends
                // as a generic error.
                response = ""
                hasError = true
                Log.e(logTag, "Exception")
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            // When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // no dialog and no description follow.
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(logTag, "onPostExecute")

            // When the fragment is no longer attached, nothing is shown and service stays unset.
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                val fragmentManager = fragmentActivity.supportFragmentManager

                val ft = fragmentManager.beginTransaction()
                val fragmentProgress = fragmentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragmentProgress != null) {
                    // si toglie il ProgressDialogFragment
                    ft.remove(fragmentProgress)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    ft.commitAllowingStateLoss()
                }

                // hasError is checked first, so a failed report parse shows the generic error even
                // though hasServerError is also set.
                if (hasError) {
                    val context = requireActivity()
                    MaterialAlertDialogBuilder(context, 0).run {
                        setTitle(context.getString(R.string.attenzione))
                        setMessage(context.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", DialogClickListener(fragmentActivity, 28, this@ServiceDescriptionFragment))
                        create().show()
                    }
                } else {
                    if (hasServerError) {
                        // The report code picks the dialog: WR, AVV and ERR each get a
                        // non-cancelable dialog with their own OK listener, any other code goes to
                        // the ViewUtils alert, and all of them show the server's description text.
                        when (segnalazione.codice) {
                            "WR" -> {
                                AlertDialog.Builder(fragmentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).run {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(segnalazione.descrizione)
                                    setPositiveButton(android.R.string.ok, ListDialogClickHandler(27))
                                    show()
                                }
                            }
                            "AVV" -> {
                                AlertDialog.Builder(fragmentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).run {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(segnalazione.descrizione)
                                    setPositiveButton(android.R.string.ok, DialogClickListener2(2))
                                    show()
                                }
                            }
                            "ERR" -> {
                                AlertDialog.Builder(fragmentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).run {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(segnalazione.descrizione)
                                    setPositiveButton(android.R.string.ok, selrilio.ActivityDialogListener2(fragmentActivity, 19))
                                    show()
                                }
                            }
                            else -> {
                                ViewUtils.createAlert(fragmentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione).run {
                                    setMessage(segnalazione.descrizione)
                                    setPositiveButton(android.R.string.ok, selrilio.ActivityDialogListener(fragmentActivity, 20))
                                    show()
                                }
                            }
                        }
                    } else {
                        // Reached only when the request and the parse both succeeded; if parsing
                        // yields no description, service stays null and the generic error below is
                        // shown.
                        service = parser.serviceDescription

                        if (service == null) {
                            val title = getString(R.string.attenzione)
                            val message = getString(R.string.msg_errore_generico)
                            MaterialAlertDialogBuilder(fragmentActivity, 0).run {
                                setTitle(title)
                                setMessage(message)
                                setCancelable(false)
                                setPositiveButton("Ok", DialogActionListener(fragmentActivity, this@ServiceDescriptionFragment, 10))
                                create()
                            }.apply {
                                setCancelable(false)
                                show()
                            }
                        } else {
                            showDescription()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
