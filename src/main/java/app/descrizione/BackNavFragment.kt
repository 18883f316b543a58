/*
 * Shows a list of payments fetched from a form-post service, with error dialogs when the load
 * fails. newInstance packs the endpoint, session and cache parameters into the arguments, and
 * onCreate reads them back and at once starts LoadPayslipsTask. That task posts the request off
 * the main thread and parses the XML into a PagamentiResponse. Back on the main thread it then
 * fills the list, writes the raw response to the cache or shows a dialog. Because the instance is
 * retained and the load starts before any view exists, updateList is reached both from
 * onViewCreated and from the task, and it draws only when a view is bound. The host Activity must
 * implement PayslipListener.
 */
package app.descrizione

import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.payments.adapters.PaymentCardAdapter
import app.ui.ItemClickListener
import dialogs.FragmentDialogListener
import app.ui.binding.ListItemBinding
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import androidx.core.os.bundleOf
import app.logging.AppLogger
import app.logging.LogEntry
import app.pagamenti.PagamentiResponse
import kotlin.Unit as n_2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Extends SecureCacheFragment, which supplies writeEncryptedCache for saving the response once a
 * request has been made.
 */
class BackNavFragment :
    SecureCacheFragment() {

    /**
     * Callbacks the hosting context must implement; onAttach refuses any other host.
     */
    interface PayslipListener {
        fun onSearch()
        fun onPayslipSelected(payslip: PagamentoeTorvetroVO)
    }

    /**
     * The payments screen's steps under the names its Activity gives them: a payment's detail, the
     * payments by fiscal code, the year search. Both lists' listeners hand over to them.
     */
    interface BackNavListener : PayslipListener, ItemListFragment.ItemListener {
        fun openDettaglio(item: PagamentoeTorvetroVO)
        fun showPagamentiCf()
        fun showGestioneMobile()
        /**
         * These default bodies let an Activity that writes only the three named steps satisfy both
         * listener interfaces; a selection in either list ends in the same openDettaglio.
         */
        override fun onPayslipSelected(payslip: PagamentoeTorvetroVO) = openDettaglio(payslip)
        override fun onSearch() = showGestioneMobile()
        override fun onPagamentoSelected(pagamento: PagamentoeTorvetroVO) = openDettaglio(pagamento)
        override fun onBackRequested() = showPagamentiCf()
    }

    /**
     * The simple class name, so "BackNavFragment"; it also prefixes the screen name in the task's
     * log line, as "BackNavFragment/InitTask".
     */
    val logTag = BackNavFragment::class.java.simpleName
    /** The log tag under the name the shared dispatchers read. */
    val TAG: String get() = logTag
    private val tempFileTag = "Temp1"
    private val payslipFileName = "PagECed"
    /**
     * Shared by onCreate and newInstance, so the year written into the arguments is the one read
     * back.
     */
    private val selectedYearKey = "tag_anno_scelto"
    /**
     * Starts empty and is replaced by the parsed list in onPostExecute; retained with the
     * instance, so a rebuilt view shows the list already loaded without a new request.
     */
    private var payslips: ArrayList<PagamentoeTorvetroVO>? = ArrayList()
    private val pensionerKey = "KEY_ISPENSIONATO"
    var listener: PayslipListener? = null
    var binding: ListItemBinding? = null
    private var url: String? = null

    private var service: String? = null

    private var method: String? = null

    /**
     * Holds the running load for the fragment's lifetime; a new task is started only from
     * onCreate.
     */
    private var loadTask: AsyncTask<n_2?, n_2?, n_2?>? = null

    private var cookie: String? = null

    private var appVersion: String? = null

    private var srcPortal: String? = null

    /**
     * Handed to writeEncryptedCache together with the response body; the save is skipped by the !!
     * only inside its try, so a missing secret is logged, not thrown.
     */
    private var cryptSecret: String? = null

    /**
     * When non-empty, adds the "anno" parameter to the request; an empty or missing year asks
     * without it.
     */
    private var selectedYear: String? = null

    private var adapter: PaymentCardAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement PayslipListener fails at attach time with the host's
        // toString in the message, rather than later at the first callback.
        listener = try {
            context as PayslipListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement lista pagamenti")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance across Activity re-creation, so onCreate and the load run once while
        // the view may be rebuilt several times.
        retainInstance = true
        arguments?.apply {
            url = getString("URL")
            service = getString("SERVIZIO")
            method = getString("METODO")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")
            cryptSecret = getString("KEY_SECRET_CRYPT")
            getString("KEY_MAX_TIME_FILE") // read but not used
            selectedYear = getString(selectedYearKey)
        }

        // Starts the load before the view exists; onPreExecute runs synchronously inside
        // execute(), so the progress dialog is shown before this assignment completes.
        loadTask = LoadPayslipsTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.pagamenticedolini_lista_pag_nuova, container, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btnCerca
        val searchButton = ViewBindings.findChildViewById(view, R.id.btnCerca) as Button?
        if (searchButton != null) {
            missingId = R.id.lvLista
            val listView = ViewBindings.findChildViewById(view, R.id.lvLista) as ListView?
            if (listView != null) {
                missingId = R.id.tvTitolo
                val headerTitle = ViewBindings.findChildViewById(view, R.id.tvTitolo) as TextView?
                if (headerTitle != null) {
                    binding = ListItemBinding(view as LinearLayout, searchButton, listView, headerTitle)
                    return binding!!.rootLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a load finishing while no view exists makes updateList return early
        // instead of touching released views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        run {
            // Defaults to false when the preference was never written, so that view stays as the
            // layout declares it unless the flag is true.
            val isPensioner: Boolean = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .getBoolean(pensionerKey, false)
            Log.i("Valore", "is" + isPensioner.toString())
            if (isPensioner) {
                val secondView = binding!!.secondView
                secondView.visibility = View.VISIBLE
                secondView.isActivated = true
            }
            // The click and item listeners are set on every view creation, pensioner or not, and
            // the list is then drawn with whatever payslips the retained instance already holds.
            binding!!.secondView.setOnClickListener(ClickHandler(25, this))
            (binding!!.firstView as ListView).onItemClickListener = ItemClickListener(this, 8)
            updateList()
        }
    }

    private fun updateList() {
        // The load may end after the view was destroyed: onViewCreated shows it again.
        if (binding == null) return
        binding!!.descriptionText.text = getString(R.string.pagamenticedolino_listapagamenti_titolo)
        // An empty or null list leaves the previous adapter in place; onPostExecute shows a dialog
        // for the empty case instead. Each call with data builds a new adapter over the current
        // list.
        if (payslips != null && payslips!!.size > 0) {
            adapter = PaymentCardAdapter(requireContext(), payslips!!)
            (binding!!.firstView as ListView).adapter = adapter
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadPayslipsTask : AsyncTask<n_2?, n_2?, n_2?>() {

        private var responseBody: String? = null
        /**
         * Set on a network error, on any other exception, or when a server error report cannot be
         * parsed; it takes precedence over serverError in onPostExecute.
         */
        private var failed = false
        /**
         * Set when the XML could not be parsed as a payment list, which is taken to mean the
         * server sent an error report instead.
         */
        private var serverError = false
        private var parsedData = PagamentiResponse()
        /**
         * Starts empty; its descrizione is filled only by a successful report parse and is shown
         * as the message of the server-error dialog, with a generic message when null.
         */
        private var report = Segnalazione()
        private var taxCode = ""
        /**
         * Stays true unless this task actually posted a request, so a response is written to the
         * cache only once it has been fetched.
         */
        private var skipSave = true

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val fragmentActivity = this@BackNavFragment.activity

            if (fragmentActivity != null) {
                val fragmentManager = fragmentActivity.supportFragmentManager
                // Registered under the same tag onPostExecute looks up to remove it; if the
                // fragment is not attached to an Activity, no dialog is shown.
                ProgressDialogFragment.Factory.newInstance(
                    fragmentActivity,
                    this@BackNavFragment.loadTask,
                    this@BackNavFragment.getString(R.string.caricamento),
                    true
                ).show(fragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh response object per run, so no data from an earlier load can leak into this
            // parse.
            parsedData = PagamentiResponse()
        }

        public override fun onCancelled() {
            // AsyncTask calls this instead of onPostExecute, so a cancelled load changes neither
            // the list nor the dialogs.
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: n_2?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = this@BackNavFragment.activity
            if (activity != null) {
                // Runs only while the fragment still has an Activity; otherwise the result is
                // dropped and payslips keeps its old value.
                val ft = this@BackNavFragment.activity!!.supportFragmentManager.beginTransaction()
                val f = this@BackNavFragment.activity!!.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (f != null) {
                    ft.remove(f)
                    // commitAllowingStateLoss lets the removal go through even when the task ends
                    // after the Activity has saved its state, where a plain commit would throw.
                    ft.commitAllowingStateLoss()
                }
                // Dialog choice: failed gives a generic error, otherwise no serverError gives the
                // list or an empty-list dialog, otherwise the server's report text.
                if (failed) {
                    val clickListener = DialogClickHandler3(activity, 14, this@BackNavFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (!serverError) {
                    try {
                        if (!skipSave) {
                            // The file key is the first eight characters of the tax code plus
                            // tempFileTag, so "ABCDEFGH123" gives "ABCDEFGH_Temp1". A shorter code
                            // throws inside the try and is only logged, and the list is still
                            // shown.
                            writeEncryptedCache(
                                activity as Context,
                                "${taxCode.substring(0, 8)}_${tempFileTag}",
                                responseBody!!,
                                cryptSecret!!,
                                payslipFileName
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "salvataggio file", e)
                    }
                    // The list is taken after the cache attempt, so a failed save never keeps the
                    // result from reaching the screen.
                    payslips = parsedData.payslips!!
                    if (payslips?.size == 0) {
                        val title: String? = this@BackNavFragment.getString(R.string.attenzione)
                        val message: String? = this@BackNavFragment.resources.getString(R.string.msg_errore_generico)
                        val clickListener = DialogClickListener3(activity, 14, this@BackNavFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title ?: activity.getString(R.string.attenzione))
                        builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Binds the new list only if a view currently exists; otherwise
                        // onViewCreated draws it later from the retained field.
                        updateList()
                    }
                } else {
                    try {
                        if (!skipSave) {
                            // The raw body kept by the SAXException branch is cached here too,
                            // under the same key as a successful response.
                            writeEncryptedCache(
                                activity,
                                "${taxCode.substring(0, 8)}_${tempFileTag}",
                                responseBody!!,
                                cryptSecret!!,
                                payslipFileName
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "salvataggio file", e)
                    }
                    val descrizione = report.descrizione
                    val clickListener = FragmentDialogListener(0, this@BackNavFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                }
            }
        }

        @SuppressLint("wrongThread")
        override fun doInBackground(vararg params: n_2?): n_2? {
            Log.d(logTag, "doInBackground")
            var content: String? = null
            var stage: Any? = null

            try {
                // Read fresh for every run; a missing preference becomes "", which later fails the
                // eight-character substring in onPostExecute.
                taxCode = PreferenceManager.getDefaultSharedPreferences(this@BackNavFragment.activity!!)
                    .getString("textCFperservizi", "") ?: ""

                // Always true for a new task, because responseBody starts null; it is the only
                // place skipSave is cleared.
                if (responseBody.isNullOrEmpty()) {
                    skipSave = false

                    if (!isCancelled) {
                        val postData = HashMap<String?, String?>()
                        postData["Servizio"] = service!!
                        postData["Metodo"] = method!!
                        // With selectedYear "2020", Parametri becomes
                        // "decodificaUfficioPagatore;true|anno;2020"; with no year only the first
                        // pair is sent.
                        val include = !selectedYear.isNullOrEmpty()
                        postData["Parametri"] = if (include)
                            "decodificaUfficioPagatore;true|anno;$selectedYear"
                        else
                            "decodificaUfficioPagatore;true"
                        // Used only for the final log line, as the URL followed by the map's
                        // toString of the posted fields.
                        content = "${url}params:${postData}"

                        responseBody = HttpRequests.postForm(
                            url,
                            postData,
                            cookie,
                            appVersion,
                            srcPortal
                        )
                        // Called only after a request was posted; the second fetchEndpoint below
                        // runs on every run that reaches it without an exception.
                        HttpRequests.fetchEndpoint(
                            activity,
                            "piwik_pagamenticedolini_lista_pagamenti"
                        )
                    }
                }

                Log.i(
                    "Response Body",
                    "responseBody length -> ${responseBody?.length ?: 0}"
                )
                // A SAXException from this parse moves control to the server-error branch with
                // responseBody still holding the full text.
                if (!isCancelled) HttpRequests.parseXml(responseBody, parsedData)
                HttpRequests.fetchEndpoint(
                    activity,
                    "piwik_pagamenticedolini_lista_pagamenti_cf"
                )
            } catch (e: IOException) {
                Log.e(
                    LoadPayslipsTask::class.java.simpleName,
                    "IOException",
                    e
                )
                failed = true
                // The body is blanked here, unlike in the SAXException branch, so nothing is
                // re-parsed or cached after a transport failure.
                responseBody = ""
                stage = e
            } catch (e: SAXException) {
                serverError = true

                // the server answered with an error report instead of the list
                try {
                    // Re-reads the same body as an error report; if this fails too, failed is set
                    // and onPostExecute shows the generic error instead.
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, reportHandler)
                    report = reportHandler.report
                } catch (ex: Exception) {
                    Log.e(LoadPayslipsTask::class.java.simpleName, "Exception", ex)
                    failed = true
                    AppLogger.log(
                        LogEntry.create(
                            "${logTag}/InitTask Exception",
                            null,
                            null,
                            "${ex}",
                            6
                        )
                    )
                }
                Log.e(
                    LoadPayslipsTask::class.java.simpleName,
                    "SAXException",
                    e
                )
                // Recorded so the closing log line names the exception; stays null on success.
                stage = e
            } catch (e: Exception) {
                Log.e(LoadPayslipsTask::class.java.simpleName, "Exception", e)
                failed = true
                responseBody = ""
                stage = e
            }

            val screenName = "${logTag}/InitTask"
            val loadedUrl = content ?: ""
            val bodyLength = responseBody?.length ?: 0
            val err = stage
            // With no request made and no exception, this writes
            // "screen;BackNavFragment/InitTask|endpoint;|response;length=0|exception;null", since
            // toString on a null Any? gives "null".
            AppLogger.log(
                "screen;$screenName|endpoint;$loadedUrl|response;length=$bodyLength|exception;${err.toString()}"
            )

            // The result carries no data; onPostExecute reads the task's own fields instead.
            return n_2
        }
    }

    /**
     * The only shown way to build this fragment with its arguments; a fragment created without
     * them reaches onCreate with every field null.
     */
    companion object FragmentFactory {
        fun newInstance(
            url: String?,
            service: String?,
            method: String?,
            cookie: String?,
            appVersion: String?,
            srcPortal: String?,
            cryptSecret: String?,
            maxTimeFile: String?,
            selectedYear: String?
        ): BackNavFragment {
            // Each value is stored under the exact key onCreate reads; maxTimeFile is stored even
            // though onCreate does not keep it.
            return BackNavFragment().apply {
                arguments = bundleOf("URL" to url, "SERVIZIO" to service).apply {
                    putString("METODO", method)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", appVersion)
                    putString("KEY_SECRET_CRYPT", cryptSecret)
                    putString("KEY_MAX_TIME_FILE", maxTimeFile)
                    putString(selectedYearKey, selectedYear)
                }
            }
        }
    }
}

/** The payments read by the pensioner area's handler, under the name this screen uses. */
private val PagamentiResponse.payslips: ArrayList<PagamentoeTorvetroVO>?
    get() = pagamenti
