/*
 * Loads a service description by posting two form fields to a URL and shows the returned HTML in a
 * WebView. newInstance stores the request values in the arguments bundle; onCreate copies them
 * into fields and starts LoadDescriptionTask, which shows a progress dialog, posts and parses in
 * the background, and in onPostExecute picks an error dialog, a notice dialog, a generic error
 * dialog or the description. Because the load can finish before or after the view exists, both
 * onPostExecute and onViewCreated call showDescription, which does nothing while binding is null.
 * The host context must implement OnEventListener, or attaching throws.
 */
package dorrorel

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.clicks.ClickListener
import app.selnora.ui.DismissDialogClickListener
import app.login.spid.DispatchDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.UiHelpers
import app.xml.parsers.DescrizioneServizioHandler
import app.ui.binding.ButtonDividerBinding
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import selrilio.ErrorDialogListener
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import androidx.core.content.res.ResourcesCompat
import org.xml.sax.SAXException
import java.io.IOException
import java.util.HashMap

class ServiceDescriptionFragment : SecureCacheFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so a null value means there is currently
     * no view to draw into.
     */
    var binding: ButtonDividerBinding? = null

    /**
     * Eventi generati dal fragment
     */
    interface OnEventListener {
        fun onEvent()
    }

    /**
     * These request values are copied from the arguments in onCreate; url, cookie, versioneApp and
     * srcPortal must be non-null, because doInBackground applies !! to them.
     */
    var url: String? = null
    var servizio: String? = null
    var metodo: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var versioneApp: String? = null

    val logTag: String = ServiceDescriptionFragment::class.java.simpleName
    /**
     * Holds the host context cast in onAttach.
     */
    var eventListener: OnEventListener? = null
    /**
     * Filled in onPostExecute from the parsed result and read by showDescription, so it survives
     * view recreation while the fragment is retained.
     */
    var descrizioneServizio: DescrizioneServizio? = null
    /**
     * Refers to the task started in onCreate; AsyncTask.execute returns the task itself.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Carica i dati dal web service.
     *
     * Scrive in result il risultato del caricamento dei dati dal server web.
     */
    inner class LoadDescriptionTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Flag di errore. true indica che il communicazione web
         * non si è conclusa in modo corretto.
         */
        var failed = false
        /**
         * Set when the response did not parse as a description (SAXException), meaning the body is
         * parsed a second time as a report into notice.
         */
        var hasNotice: Boolean
        /**
         * Risposta restituita dal server web.
         * Viene utilizzata in caso di errore per estrarre
         * un'eventuale messaggio nel corpo della risposta.
         */
        var response: String? = null
        /**
         * Risultato del caricamento dei dati dal server web.
         * Viene sempre aggiornato durante il parsing del documento xml.
         */
        var result: DescrizioneServizioHandler? = null
        /**
         * Starts as an empty Segnalazione from init and is replaced only when the second parse
         * succeeds.
         */
        var notice: Segnalazione

        init {
            hasNotice = false
            notice = Segnalazione()
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // With no activity no progress dialog is shown; the tag used here must match the
            // lookup in onPostExecute that removes it.
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    this,
                    getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Created on the main thread before doInBackground so that parseXml has a handler to
            // fill.
            result = DescrizioneServizioHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // A task cancelled before it starts skips the request, leaving result empty and
                // failed false.
                if (!isCancelled) {
                    val parametri = HashMap<String, String>()
                    // A missing Servizio or Metodo is sent as an empty string instead of failing.
                    parametri["Servizio"] = servizio ?: ""
                    parametri["Metodo"] = metodo ?: ""

                    // post dei dati e lettura della risposta
                    response = HttpRequests.postForm(
                        url!!, parametri, cookie!!, versioneApp!!, srcPortal!!
                    )

                    // parsing della risposta
                    HttpRequests.parseXml(response!!, result!!)
                }
            } catch (e: IOException) {
                response = ""
                failed = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // hasNotice is set even if the second parse fails; failed is then true as well,
                // and onPostExecute checks failed first, so the generic error dialog wins.
                hasNotice = true
                try {
                    val rep = ResponseXmlHandler()
                    // response is non-null here because a SAXException can only come from the
                    // first parse, which runs after response is assigned.
                    HttpRequests.parseXml(response!!, rep)
                    notice = rep.report
                } catch (e1: Exception) {
                    failed = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                response = ""
                failed = true
                Log.e(logTag, "Exception")
            }
        }

        /**
         * Chiude il dialog di caricamento e mostra la descrizione del servizio
         * oppure un messaggio di errore o di segnalazione.
         */
        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(logTag, "onPostExecute")
            // Se l'activity è presente, aggiornare la pagina grafica.
            activity?.let { activity ->
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val progress = fm.findFragmentByTag("progressDialogFragmentForTask")
                // The progress dialog may already be gone, for example after a configuration
                // change, so the transaction is committed only when it is found.
                if (progress != null) {
                    ft.remove(progress)
                    ft.commit()
                }
                // The outcome is chosen in a fixed order: failure first, then a server notice,
                // then the description itself.
                if (failed) {
                    val listener =
                        DispatchDialogClickListener(activity, 24, this@ServiceDescriptionFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    UiHelpers.showWithButton(builder, "Ok", listener)
                } else {
                    if (hasNotice) {
                        Log.d(logTag, "segnalazione")
                        val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        builder.setTitle(R.string.attenzione)
                        // Shows the description text taken from the parsed report, or from the
                        // default Segnalazione when the second parse did not replace it.
                        builder.setMessage(notice.descrizione)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            DismissDialogClickListener(activity, 5)
                        )
                        builder.create().apply {
                            show()

                            // The message view is looked up after show(), when the dialog's
                            // content is in place; if it is not found the default font is kept.
                            val message = findViewById<TextView>(android.R.id.message)
                            val typeface = ResourcesCompat.getFont(requireActivity(), R.font.titilliumweb)
                            if (message != null) {
                                message.typeface = typeface
                            }
                        }
                    } else {
                        descrizioneServizio = result?.servizio
                        descrizioneServizio.also {
                            // A missing servizio or one with an empty descrizione counts as an
                            // error and gets the generic message rather than an empty page.
                            if (it == null || it.descrizione == "") {
                                val title = getString(R.string.attenzione)
                                val message = getString(R.string.msg_errore_generico)
                                val listener =
                                    ErrorDialogListener(activity, this@ServiceDescriptionFragment, 1)
                                val builder = MaterialAlertDialogBuilder(activity, 0)
                                builder.setTitle(title)
                                builder.setMessage(message)
                                builder.setCancelable(false)
                                builder.setPositiveButton("Ok", listener)
                                val dialog = builder.create()
                                // Cancelable is set on both the builder and the created dialog, so
                                // back and outside taps do not dismiss it; only the Ok button
                                // closes it.
                                dialog.setCancelable(false)
                                dialog.show()
                            } else {
                                showDescription()
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is the check: a context that is not an OnEventListener rethrows
        // ClassCastException with a message naming the context.
        eventListener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // A retained instance is not recreated on configuration change, so onCreate and the load
        // run once per instance and the loaded description survives.
        retainInstance = true

        // With no arguments the fields stay null, and the task then fails through the !! in
        // doInBackground.
        arguments.also { args ->
            // estrazione degli argomenti dal bundle
            args?.let {
                url = it.getString(KEY_URL)
                servizio = it.getString(KEY_SERVIZIO)
                metodo = it.getString(KEY_METODO)
                cookie = it.getString(KEY_COOKIE)
                srcPortal = it.getString(KEY_SRC_PORTAL)
                versioneApp = it.getString(KEY_VERSIONE_APP)
            }
        }
        // The load starts before any view exists; its result waits in descrizioneServizio until
        // onViewCreated or onPostExecute can show it.
        loadTask = LoadDescriptionTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.anf_aziende_descrizione_servizio,
            container, false
        )
        // id always names the last view looked up, so the exception reports the missing one; for
        // example, a present button but no WebView leaves id at wv_descrizione.
        var id = R.id.btnInserisciDomanda
        val button = view.findViewById<MaterialButton?>(id)
        if (button != null) {
            id = R.id.wv_descrizione
            val webView = view.findViewById<WebView?>(id)
            if (webView != null) {
                // The WebView is stored in the binding's divider slot, and showDescription casts
                // it back to WebView.
                binding = ButtonDividerBinding(view as LinearLayout,
                    button, webView, 0
                )
                return view
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding makes a later onPostExecute skip drawing into a destroyed view.
        binding = null
    }

    /**
     * Collega il pulsante del layout al suo listener e mostra
     * la descrizione del servizio se è già stata caricata.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.binding!!.also {
            val button = it.button
            // Kind 25 with this fragment selects the button's action inside ClickListener.
            val clicker = ClickListener(25, this)
            button.setOnClickListener(clicker)
        }
        // Covers the case where the load finished before the view was created, such as after a
        // configuration change with the retained instance.
        descrizioneServizio?.apply {
            showDescription()
        }
    }

    /**
     * Mostra la descrizione del servizio nella WebView.
     */
    fun showDescription() {
        // Without a view the description is shown by onViewCreated.
        if (binding == null) return
        (binding!!.divider as WebView).also {
            // Font size is set before loadData so the first render already uses it.
            val settings = it.settings
            settings.defaultFontSize = 14
            // A null description is loaded as an empty string, giving a blank page rather than an
            // exception.
            it.loadData(
                descrizioneServizio?.descrizione.orEmpty(),
                "text/html; charset=utf-8", "UTF-8"
            )
            it.setBackgroundColor(
                resources.getColor(R.color.coloreCards)
            )
        }
    }

    companion object {
        /**
         * Argument keys shared by newInstance and onCreate; a key changed in one place only would
         * leave that field null.
         */
        private const val KEY_SERVIZIO = "SERVIZIO"
        private const val KEY_COOKIE = "KEY_Cookie"
        private const val KEY_SRC_PORTAL = "KEY_SRC_PORTAL"
        private const val KEY_VERSIONE_APP = "KEY_VERSIONE_APP"

        private const val KEY_URL = "URL"
        private const val KEY_METODO = "METODO"

        /**
         * Each value may be null; it is stored as-is and only checked when the task sends the
         * request.
         */
        @JvmStatic
        fun newInstance(url: String?, servizio: String?, metodo: String?, cookie: String?, srcPortal: String?,
                        versioneApp: String?) = ServiceDescriptionFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_SERVIZIO, servizio)
                putString(KEY_METODO, metodo)
                putString(KEY_COOKIE, cookie)
                putString(KEY_SRC_PORTAL, srcPortal)
                putString(KEY_VERSIONE_APP, versioneApp)
            }
        }
    }
}
