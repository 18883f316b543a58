/*
 * Loads a service description from the server and shows it as HTML in a WebView, reporting any
 * failure through a modal dialog. newInstance packs the request parameters into the arguments, and
 * onCreate unpacks them and starts DescrizioneLoadTask. retainInstance keeps the fragment and its
 * task across configuration changes. The task shows a progress dialog, posts the Servizio and
 * Metodo form in the background and parses the XML reply. Back on the main thread it removes the
 * progress dialog and then either shows one error dialog or stores the description. The view may
 * be built before or after the load ends, so onPostExecute checks binding before calling
 * showDescription, and onViewCreated calls it when a description is already stored.
 */
package pridevio

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.CardItemBinding
import app.certificate.DialogClickListener
import app.clicks2.ClickDispatcher
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import org.xml.sax.SAXException
import app.photo.FragmentClickListener
import app.britefen.DialogActionListener
import app.britefen.ErrorDialogClickListener2
import app.velrevik.ActionDialogListener
import androidx.core.content.ContextCompat as ColorUtils
import pridevio.xml.DescrizioneServizioHandler

/**
 * The host activity must implement DescrizioneEventListener, which onAttach checks.
 */
class DescrizioneServizioFragment2 : SecureCacheFragment() {

    companion object {
        /** The keys written here are the ones onCreate reads. */
        fun newInstance(
            url: String,
            appVersion: String?,
            srcPortal: String,
            cookie: String?,
            nomeServizio: String,
            nomeMetodo: String
        ): DescrizioneServizioFragment2 {
            // cookie and appVersion are nullable here, but onCreate reads them with !!, so callers
            // must pass non-null values or onCreate throws NullPointerException.
            val args = Bundle()
            args.putString("URL", url)
            args.putString("SERVIZIO", nomeServizio)
            args.putString("METODO", nomeMetodo)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            val fragment = DescrizioneServizioFragment2()
            fragment.arguments = args
            return fragment
        }

        /**
         * Passed as the theme override to MaterialAlertDialogBuilder; 0 makes the builder resolve
         * its dialog theme from the activity's theme.
         */
        private const val DEFAULT_TYPE = 0
    }

    val logTag: String = DescrizioneServizioFragment2::class.java.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView, so code that runs outside that window,
     * such as the task's onPostExecute, must check it before use.
     */
    private var binding: CardItemBinding? = null

    /**
     * Set in onAttach to the host context.
     */
    var listener: DescrizioneEventListener? = null
    /**
     * Holds the task started in onCreate. Because retainInstance is set, onCreate does not run
     * again on a configuration change, so the load is not restarted.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * doInBackground reads url, servizio and metodo with !!, so a missing one throws there and the
     * generic catch turns it into hasError.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    /**
     * If onCreate finds no arguments, these stay unset and servizio stays null, so doInBackground
     * throws on its first read and ends with hasError.
     */
    private lateinit var cookie: String
    private lateinit var sourcePortal: String
    private lateinit var appVersion: String

    /**
     * Set only by a successful load in onPostExecute; the retained instance keeps it when the view
     * is rebuilt, so onViewCreated can show it again without reloading.
     */
    private var serviceDescription: DescrizioneServizio? = null

    interface DescrizioneEventListener {
        fun onRetry()
        fun onNavigateBack()
    }

    /**
     * Fails at attach time with a clearer ClassCastException when the host context does not
     * implement DescrizioneEventListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as DescrizioneEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance, its task and the loaded description across configuration changes
        // instead of recreating them.
        retainInstance = true

        val b = arguments
        if (b != null) {
            url = b.getString("URL")
            servizio = b.getString("SERVIZIO")
            metodo = b.getString("METODO")
            // These three properties are lateinit non-null strings, so a missing key throws
            // NullPointerException here.
            cookie = b.getString("KEY_Cookie")!!
            sourcePortal = b.getString("KEY_SRC_PORTAL")!!
            appVersion = b.getString("KEY_VERSIONE_APP")!!
        }

        loadTask = DescrizioneLoadTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pridevio_descrizioneservizio, container, false)
        // Binds the views by hand and reports the first one that is missing
        var missingId = R.id.btn_verbale_no_qr_code
        // Each lookup first records its id in missingId, so the throw below names the first view
        // not found; for example, if only wv_descrizione is absent, the three earlier lookups
        // succeed and the message names wv_descrizione.
        val noQrCodeButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_verbale_no_qr_code)
        if (noQrCodeButton != null) {
            missingId = R.id.btn_verbale_qr_code
            val qrCodeButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_verbale_qr_code)
            if (qrCodeButton != null) {
                missingId = R.id.tvLabelSoggettoDiverso
                val labelSoggettoDiverso = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvLabelSoggettoDiverso)
                if (labelSoggettoDiverso != null) {
                    missingId = R.id.wv_descrizione
                    val descrizioneWebView = ViewBindings.findChildViewById<WebView>(view, R.id.wv_descrizione)
                    if (descrizioneWebView != null) {
                        // The layout root must be a LinearLayout, otherwise this cast throws
                        // ClassCastException.
                        binding = CardItemBinding(
                            view as LinearLayout,
                            noQrCodeButton,
                            qrCodeButton,
                            labelSoggettoDiverso,
                            descrizioneWebView,
                            4
                        )
                        return binding!!.root
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view so it holds no destroyed views; this is why
        // onPostExecute checks for null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.actionButton.visibility = View.GONE
        binding!!.actionButton.isEnabled = false

        (binding!!.title as Button).setOnClickListener(ClickDispatcher(6, this))
        binding!!.actionButton.setOnClickListener(FragmentClickListener(this, 10))

        // Covers a load that finished before this view existed, such as after a configuration
        // change on the retained instance; in the other order onPostExecute shows it.
        if (serviceDescription != null) {
            showDescription()
        }
    }

    /**
     * Carica la descrizione del servizio
     */
    @SuppressLint("StaticFieldLeak")
    inner class DescrizioneLoadTask :
        AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome flags set in doInBackground and read on the main thread in onPostExecute, which
         * checks hasError first, then sessionExpired, then hasSaxError.
         */
        private var hasError = false
        private var hasSaxError = false
        private var sessionExpired = false

        private var response: String? = null
        /**
         * Filled by the XML parse; on success onPostExecute takes descrizioneServizio from it.
         */
        private var result: DescrizioneServizioHandler = DescrizioneServizioHandler()
        /**
         * Holds the server's report when the reply does not parse as a description; its
         * descrizione becomes the dialog message.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                // Shown under the tag that onPostExecute uses to find and remove it; nothing is
                // shown while the fragment is detached.
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Each run starts with a fresh handler, so no parsed data from an earlier run carries
            // over.
            result = DescrizioneServizioHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before this point sends no request.
                if (!isCancelled) {
                    val formMap: MutableMap<String, String> = HashMap()
                    formMap["Servizio"] = servizio!!
                    formMap["Metodo"] = metodo!!

                    response = HttpRequests.postForm(
                        url!!,
                        formMap,
                        cookie,
                        appVersion,
                        sourcePortal
                    )

                    // A body that does not parse as a valid description throws SAXException, which
                    // is handled below.
                    HttpRequests.parseXml(response!!, result)
                    val activity: FragmentActivity? = activity
                    // Runs only after a successful parse, and only while an activity is attached.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_bonusnido_descr_servizio") }
                }
            } catch (ioe: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ioe)
            } catch (saxEx: SAXException) {
                hasSaxError = true
                // Reparses the same body as a server report. If that also fails, or response is
                // still null so the !! throws, hasError is set as well and wins in onPostExecute,
                // giving the generic dialog instead of the report.
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", saxEx)
            } catch (rex: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(logTag, "onPostExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialogFragment =
                    activity.supportFragmentManager
                        .findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    transaction.remove(progressDialogFragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit() would throw IllegalStateException.
                    transaction.commitAllowingStateLoss()
                }
                // Only one dialog is shown, chosen in this order. For example, a SAX failure whose
                // fallback parse also fails sets both hasSaxError and hasError, and this first
                // branch wins.
                if (hasError) {
                    DialogActionListener(
                        activity,
                        this@DescrizioneServizioFragment2,
                        18
                    ).let { errorListener ->
                        val title = activity.getString(R.string.attenzione)
                        val message = activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            DEFAULT_TYPE
                        )
                        builder.setTitle(title)
                        builder.setMessage(message)
                        // Not cancelable, so the dialog closes only through Ok and its listener.
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", errorListener)
                        builder.create().show()
                    }
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener(this@DescrizioneServizioFragment2, 23)
                    )
                    builder.show()
                } else if (hasSaxError) {
                    val description: String? = segnalazione.descrizione
                    ErrorDialogClickListener2(
                        activity,
                        this@DescrizioneServizioFragment2,
                        26
                    ).let { errorListener ->
                        val title = activity.getString(R.string.attenzione)
                        // A report whose descrizione is null falls back to the generic error text;
                        // a non-null one is shown as the server sent it.
                        val message =
                            if (description == null) activity.getString(R.string.MessageDialogError) else description
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            DEFAULT_TYPE
                        )
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", errorListener)
                        builder.create().show()
                    }
                } else {
                    // Reached only when all three flags are false; a reply that parsed but held no
                    // description still gets an error dialog.
                    serviceDescription = result.descrizioneServizio
                    if (serviceDescription == null) {
                        val title: String? = getString(R.string.attenzione)
                        val errorMessage: String? = getString(R.string.msg_errore_generico)
                        val dialogClickListener = ActionDialogListener(
                            activity,
                            4,
                            this@DescrizioneServizioFragment2
                        )
                        val builder = MaterialAlertDialogBuilder(activity, DEFAULT_TYPE)
                        builder.setTitle(title ?: activity.getString(R.string.attenzione))
                        builder.setMessage(errorMessage ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", dialogClickListener)
                        builder.create().apply {
                            setCancelable(false)
                            show()
                        }
                    } else {
                        // The view may be gone by now; onViewCreated shows the description then.
                        if (binding == null) return
                        showDescription()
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
     * Needs a non-null binding, which both callers provide. It renders the stored description as
     * HTML in the divider view, which must be a WebView or the cast throws.
     */
    private fun showDescription() {
        (binding!!.divider as WebView).apply {
            settings.defaultFontSize = 14
            // The text/html MIME type with a utf-8 charset, plus the UTF-8 encoding, tell the
            // WebView how to decode the string it is given.
            loadData(
                app.network.StringUtils.valueOrDefault(
                    null,
                    if (serviceDescription != null) serviceDescription!!.descrizione else null, ""
                ),
                "text/html; charset=utf-8",
                "UTF-8"
            )
            setBackgroundColor(ColorUtils.getColor(context, R.color.coloreCards))
        }
    }
}
