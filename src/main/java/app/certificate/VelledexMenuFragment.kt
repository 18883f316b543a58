/*
 * Shows a two-button menu and, as soon as the fragment is created, starts a background task that
 * posts a form to the certificates endpoint and parses the XML reply with AnniDisponibiliHandler.
 * The endpoint, cookie, portal and app version come from the arguments Bundle built by
 * newInstance, and onCreate reads them before it starts the task. While the task runs, a progress
 * dialog is shown under the tag progressDialogFragmentForTask. onPostExecute removes that dialog,
 * then shows a generic error dialog, a dialog with the server's own message, or stores the parsed
 * list. onViewCreated wires the two buttons to click listeners that receive this fragment.
 */
package app.certificate

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.velledex.xml.AnniDisponibiliHandler
import app.melbelor.ClickDispatcher2
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener
import app.ui.binding.BasicRowBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.velledex.model.CertificatoVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import org.xml.sax.SAXException

class VelledexMenuFragment : SecureCacheFragment() {
    /**
     * Log tag used by the fragment and by its inner task.
     */
    @JvmField
    val tag = VelledexMenuFragment::class.java.simpleName
    /** Today and the first day the certificates exist for, as TaggedClickListener compares them. */
    val calendar: Calendar get() = today
    val minDate: Calendar get() = startOf2022
    /**
     * Captured once, when the fragment instance is created. The calendar getter returns this same
     * object, not a copy, so a caller that changes it changes today as well.
     */
    val today: Calendar = Calendar.getInstance(Locale.ITALY)
    /**
     * The calendar starts from the current time and overrides only year, month (0 is January) and
     * day, so the hour, minute and second of creation are kept.
     */
    val startOf2022: Calendar = Calendar.getInstance(Locale.ITALY).apply {
        set(Calendar.YEAR, 2022)
        set(Calendar.MONTH, 0)
        set(Calendar.DAY_OF_MONTH, 1)
    }
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: BasicRowBinding? = null

    var listener: VelledexListener? = null
    /**
     * Holds the task returned by execute() in onCreate.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Stays null until a response parses without error; it is then taken from parser.anni.
     */
    var certificates: ArrayList<CertificatoVO>? = null
    /**
     * These four request values are read from the arguments in onCreate. The !! in doInBackground
     * turns a missing one into a NullPointerException, which the generic catch reports as
     * hasError.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null

    /**
     * Callbacks the host activity must implement; onAttach enforces this.
     */
    interface VelledexListener {
        fun onShowYearSelection()
        fun onRetry()
        fun onCertificatesReceived(certificates: ArrayList<CertificatoVO>)
    }

    /**
     * Runs the request off the main thread. The flags set in doInBackground are read by
     * onPostExecute on the main thread to choose one of three outcomes.
     */
    inner class CertificatesTask : AsyncTask<Unit, Unit, Unit>() {
        var responseXml: String? = null
        var hasError = false
        var hasParseError = false
        /**
         * Replaced in onPreExecute, so each execution parses into a fresh handler.
         */
        var parser = AnniDisponibiliHandler()
        /**
         * Keeps its default value unless a SAXException reply can be read by ResponseXmlHandler.
         */
        var segnalazione = Segnalazione()

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // Cancellation is checked only once, before the request; a request already in
                // flight still runs to the end.
                if (!isCancelled) {
                    // The form is posted with no fields; only the endpoint and the headers taken
                    // from the fragment vary.
                    val m = HashMap<String, String>()
                    responseXml = HttpRequests.postForm(endpoint!!, m, cookie!!, appVersion!!, srcPortal!!)
                    HttpRequests.parseXml(responseXml!!, parser)
                    // Runs only after the reply parsed successfully, and only while the fragment
                    // is attached to an activity.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_velledex_lista_certificati") }
                }
            } catch (e: IOException) {
                // Network failure: no usable body, so the generic error dialog is shown.
                responseXml = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // A body arrived but is not in the expected format, so the task tries to read it
                // as a report. If that second parse also fails, hasError is set too, and because
                // onPostExecute tests hasError first, the generic dialog wins.
                hasParseError = true
                try {
                    val respParser = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, respParser)
                    segnalazione = respParser.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }

        /**
         * Runs on the main thread. The progress dialog is removed in every outcome before the task
         * picks which dialog, if any, to show.
         */
        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)
            Log.d(tag, "onPostExecute")
            activity?.let { act ->
                val ft = act.supportFragmentManager.beginTransaction()
                val fragment =
                    act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                fragment?.let {
                    // Commits with state loss allowed, because this callback can arrive after the
                    // activity has saved its state, when a plain commit would throw.
                    ft.remove(it).commitAllowingStateLoss()
                }
                // Checked before hasParseError, which can also be true at this point.
                if (hasError) {
                    val clickListener = DialogClickListener3(act, 11, this@VelledexMenuFragment)
                    val title = act.getString(R.string.attenzione)
                    val message = act.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (hasParseError) {
                    // May be null when the report carried no text; the builder below then falls
                    // back to the generic message.
                    val message = segnalazione.descrizione
                    val clickListener = DialogClickHandler3(act, 10, this@VelledexMenuFragment)
                    val title = act.getString(R.string.attenzione)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(title)
                    builder.setMessage(message ?: act.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else {
                    // certificates is assigned only on success. Here only an empty list leads to a
                    // dialog, the one with velledex_no_certificati.
                    certificates = parser.anni
                    certificates?.let {
                        if (it.size == 0) {
                            val context = activity
                            // Resolving resources needs an attached fragment, which holds here
                            // because act is non-null.
                            val msg = resources.getString(R.string.velledex_no_certificati)
                            val clickListener = DialogClickListener(act, 18)
                            val title = context!!.getString(R.string.attenzione)
                            val message = msg ?: context.getString(R.string.MessageDialogError)
                            val builder = MaterialAlertDialogBuilder(context, 0)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", clickListener)
                            val dialog: Dialog = builder.create()
                            // Both the builder and the built dialog are marked non-cancelable, so
                            // only the Ok button closes it.
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
        }

        /**
         * Runs on the main thread inside execute(), before doInBackground starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let { act ->
                val title = getString(R.string.caricamento)
                ProgressDialogFragment.Factory.newInstance(
                    act,
                    loadTask,
                    title,
                    true
                ).show(act.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parser = AnniDisponibiliHandler()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement VelledexListener. Any other host fails at attach time with
        // a ClassCastException.
        listener = try {
            context as VelledexListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    // Called to do initial creation of a fragment.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // The instance is retained across configuration changes, so onCreate does not run again
        // for it and the request is not repeated on rotation.
        retainInstance = true
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            it.getString("KEY_ENDPOINT_1")
            it.getString("KEY_ENDPOINT_2")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            appVersion = it.getString("KEY_VERSIONE_APP")
        }
        // The request starts before any view exists; its callbacks reach the UI only through
        // activity.
        loadTask = CertificatesTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.velledex_menuhome, container, false)
        // Tracks which required view was being looked up, so the exception below can name the
        // first one that is missing.
        var missingId = R.id.btn_scarica_certificato_anno_corrente
        val currentYearButton =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btn_scarica_certificato_anno_corrente)
        if (currentYearButton != null) {
            missingId = R.id.button_scarica_certificato
            val downloadButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.button_scarica_certificato)
            if (downloadButton != null) {
                val newBinding = BasicRowBinding(view as LinearLayout, currentYearButton, downloadButton, 3)
                binding = newBinding
                return newBinding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Inflating a layout that lacks either required view fails here, not later with a null
        // binding.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe to dereference because onCreateView has just set binding.
        binding!!.rowText.setOnClickListener(ClickDispatcher2(this, 16))
        binding!!.itemView.setOnClickListener(TaggedClickListener(this, 8))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the retained fragment outlives its views.
        binding = null
    }

    companion object {
        const val DEFAULT_FLAG = 0
        const val DEFAULT_STATUS = 0

        /** The menu: the certificates endpoint, then the language-list and PDF endpoints (KEY_ENDPOINT_1, _2). */
        fun newInstance(endpoint: String, urlListaLingue: String, urlPdf: String, cookie: String?, srcPortal: String, appVersion: String): VelledexMenuFragment {
            val fragment = VelledexMenuFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_ENDPOINT_1", urlListaLingue)
            args.putString("KEY_ENDPOINT_2", urlPdf)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            fragment.arguments = args
            return fragment
        }
    }
}
