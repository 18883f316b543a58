/*
 * Loads a list of consultations from a server and shows it in a list view, reporting failures
 * through alert dialogs. In onCreate the fragment reads its request settings from its arguments
 * and starts ElencoTask. The task shows a progress dialog, posts a form in the background and
 * parses the XML reply. On the main thread it then removes the progress dialog and chooses one of
 * three outcomes: a generic error, an alert keyed on a server error code, or filling the list. The
 * fragment is retained, so a finished result kept in items can refill a recreated view through
 * onViewCreated.
 */
package app.britefen

import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.base.ResponseXmlHandler
import app.melnefen.model.ApplicationConsultation
import app.dialog.PremioDialogClickListener3
import app.galrovex.adapter.DialogButtonClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.ui.binding.QuotaCedibileBinding
import app.xml7.ConsultationHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import selrilio.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import britefen.adapter.ElencoDomandeAdapter
import java.io.IOException
import org.xml.sax.SAXException

class BriteFenFragment2 : BaseFragment() {
    private var binding: QuotaCedibileBinding? = null
    private var adapter: ElencoDomandeAdapter? = null
    var listener: OnAvantiListener? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var items: List<ApplicationConsultation>? = null
    /**
     * Request settings copied from the argument keys URL, SERVIZIO, METODO, VER_APP, SRC and
     * COOKIES; url, cookies, versionApp and source are force-unwrapped in the task, so a missing
     * one throws there and is reported as a generic error.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var versionApp: String? = null
    private var source: String? = null
    private var cookies: String? = null
    interface OnAvantiListener {
        fun onItemSelected(domanda: ApplicationConsultation?)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host activity that does not implement OnAvantiListener fails here with a message
        // naming the context.
        listener = try {
            context as OnAvantiListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the instance across configuration changes lets items and the running task
        // outlive the activity, and onCreate does not run again to start a second load.
        retainInstance = true
        if (arguments != null) {
            url = requireArguments().getString("URL")
            servizio = requireArguments().getString("SERVIZIO")
            metodo = requireArguments().getString("METODO")
            versionApp = requireArguments().getString("VER_APP")
            source = requireArguments().getString("SRC")
            cookies = requireArguments().getString("COOKIES")
        }
        // The load starts before any view exists; onPostExecute fills the list, or onViewCreated
        // does so for a later view.
        loadTask = ElencoTask().execute()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.britefen_common_lista, container, false)
        binding = QuotaCedibileBinding.bind(view)
        return binding!!.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view is rebuilt after the data has arrived, the list is refilled from the kept
        // items without a new request.
        if (items != null) {
            populateList()
        }
    }
    private fun populateList() {
        // An empty result leaves the list view without an adapter and shows no message.
        if (items != null && !items!!.isEmpty()) {
            adapter = ElencoDomandeAdapter(
                items!!,
                activity
            )
            binding!!.lvLista.setAdapter(adapter)
            // The click listener gets the same list the adapter shows, so row positions match
            // items.
            binding!!.lvLista.onItemClickListener = ListItemClickListener(
                this,
                items!!
            )
        }
    }
    // Non-cancelable alert titled "attenzione" showing the server message
    private fun displayAlert(
        activity: FragmentActivity,
        message: String?,
        themeResId: Int,
        clickListener: DialogInterface.OnClickListener
    ) {
        val builder = AlertDialog.Builder(activity, themeResId)
        builder.setCancelable(false)
        builder.setTitle(R.string.attenzione)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok, clickListener)
        builder.show()
    }
    private inner class ElencoTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * hasError marks a transport or unexpected failure; hasXmlError marks a reply that did not
         * parse as a consultation list.
         */
        private var hasError = false
        private var hasXmlError = false
        private var responseHolder = ConsultationHandler()
        private var response: String? = null
        /**
         * Stays an empty Segnalazione unless the error reply is parsed in the SAXException branch.
         */
        private var xmlErrorHolder = Segnalazione()
        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val postLists: MutableMap<String, String> = HashMap()
                    // A missing service or method is sent as an empty string, and Parametri is
                    // always empty.
                    postLists["Servizio"] = if (null != servizio) servizio!! else ""
                    postLists["Metodo"] = if (null != metodo) metodo!! else ""
                    postLists["Parametri"] = ""
                    response = HttpRequests.postForm(url!!, postLists, cookies!!, versionApp!!, source!!)
                    // A SAXException thrown here means the reply is not a consultation list and
                    // may instead be a server error report.
                    HttpRequests.parseXml(response!!, responseHolder)
                    // This runs only after parsing succeeds; if it throws, a catch below marks the
                    // load as failed even though responseHolder is already filled.
                    HttpRequests.fetchEndpoint(
                        activity!!,
                        "piwik_britefen_elenco_domande"
                    )
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(TAG, "IOException")
            } catch (e: SAXException) {
                hasXmlError = true
                // The same reply is parsed again as an error report to get its code and
                // description. If that parse also fails, both flags are set, and onPostExecute
                // checks hasError first, so the generic error dialog is shown.
                try {
                    val xmlErrorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, xmlErrorHandler)
                    xmlErrorHolder = xmlErrorHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1")
                }
                Log.e(TAG, "SAXException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception")
            }
        }
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // If the fragment is detached by now, none of the result handling runs.
            activity?.let {
                val transaction: FragmentTransaction =
                    it.supportFragmentManager.beginTransaction()
                val progress: Fragment? =
                    it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progress != null) {
                    transaction.remove(progress)
                    // Allowing state loss lets the progress dialog be removed even after the
                    // activity has saved its state.
                    transaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val context: Context = requireActivity()
                    val builder2: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context, 0)
                        .setTitle(context.getString(R.string.attenzione))
                        .setMessage(context.getString(R.string.MessageDialogError))
                        .setPositiveButton("Ok", DialogClickHandler3(it, 29, this@BriteFenFragment2))
                        .setCancelable(false)
                    builder2.show()
                } else {
                    if (hasXmlError) {
                        // AVV and ERR alerts get DialogClickListener with different type codes,
                        // and WR gets one that only dismisses. Any other code falls through to the
                        // builder from ViewUtils.
                        when (xmlErrorHolder.codice) {
                            "AVV" -> displayAlert(
                                it,
                                xmlErrorHolder.descrizione,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                                DialogClickListener(it, 25)
                            )
                            "ERR" -> displayAlert(
                                it,
                                xmlErrorHolder.descrizione,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                                DialogClickListener(it, 18)
                            )
                            "WR" -> displayAlert(
                                it,
                                xmlErrorHolder.descrizione,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                                DialogClickListener2(0)
                            )
                            else -> {
                                ViewUtils.createAlert(
                                    it,
                                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                                    R.string.attenzione
                                )
                                    .setMessage(xmlErrorHolder.descrizione)
                                    .setPositiveButton(android.R.string.ok, PremioDialogClickListener3(it, 22))
                                    .show()
                            }
                        }
                    } else {
                        // The result is stored on the fragment so it survives view recreation. A
                        // null list means the reply had no consultation data and produces an error
                        // dialog, while an empty list reaches populateList and shows nothing.
                        items = responseHolder.consultations
                        if (items == null) {
                            val title : String = this@BriteFenFragment2.getString(R.string.attenzione)
                            val msg : String = this@BriteFenFragment2.getString(R.string.msg_errore_generico)
                            val newTitle  : String = if (title == null) it.getString(R.string.attenzione) else title
                            val newMsg = if (msg == null) it.getString(R.string.MessageDialogError) else msg
                            val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(it, 0)
                                .setTitle(newTitle)
                                .setMessage(newMsg)
                                .setPositiveButton("Ok", DialogClickListener3(it, 28, this@BriteFenFragment2))
                                .setCancelable(false)
                            builder.show()
                        } else {
                            populateList()
                        }
                    }
                }
            }
        }
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            activity?.let {
                // The dialog receives this task as well as the loading text and the true flag.
                ProgressDialogFragment.Factory.newInstance(
                    it,
                    this,
                    getString(R.string.caricamento),
                    true
                ).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A new handler is created for each run before doInBackground, so nothing parsed
            // earlier is carried over.
            responseHolder = ConsultationHandler()
        }
    }
    /** The log tag, as the dialog listeners read it from the screen. */
    val TAG: String get() = BriteFenFragment2::class.java.simpleName

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Holds the same simple class name as the member TAG property above.
         */
        private val TAG: String = BriteFenFragment2::class.java.simpleName
        private const val TASK_ID = 0
    }
}
