/*
 * Loads and shows the payments of one protocollo in a dialog. onCreate reads the request settings
 * from the arguments and starts LoadPaymentsTask at once. The task shows a progress dialog, then
 * either reads an encrypted cached response or posts the form to the service, and parses it with
 * PaymentListHandler. Back on the main thread it removes the progress dialog and shows an error
 * dialog, an empty-list dialog or the list. Because the instance is retained, payments survive
 * view recreation and are bound again in onViewCreated.
 */
package app.domande2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.galvovik.adapter.PagamentiAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.dialog.DialogClickListener2
import app.galviria.xml.PaymentListHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.pagamenti.PagamentoUtils
import app.ui.binding.EsitiListBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galvovik.model.PagamentoVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Passed as the theme override to MaterialAlertDialogBuilder, where 0 applies no override.
 */
private const val DEFAULT_CODE: Int = 0

class PaymentListFragment : StyledDialogFragment() {

    private val tag = PaymentListFragment::class.java.simpleName
    private var service: String? = null
    private var method: String? = null
    private var url: String? = null
    private var protocol: String? = null
    private var appVersion: String? = null
    private var source: String? = null
    private var cookies: String? = null
    private var secretKey: kotlin.String? = null
    private var payments: List<PagamentoVO>? = null
    private var binding: EsitiListBinding? = null
    private var adapter: PagamentiAdapter? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var maxFileTime: String? = null

    /**
     * Non-alphanumeric characters are dropped from the protocol, so "AB-12/3" gives
     * "ListaPagamentiGALVIRIAAB123"; a null protocol gives just the prefix.
     */
    private val cacheName get() = "ListaPagamentiGALVIRIA" + protocol.orEmpty().filter { it.isLetterOrDigit() }
    private val fileType = "EsitoDomandeGalviria"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the instance, and so payments and the running task, across configuration changes.
        retainInstance = true

        arguments?.let { bundle ->
            url = bundle.getString("URL")
            service = bundle.getString("SERVIZIO")
            method = bundle.getString("METODO")
            appVersion = bundle.getString("VER_APP")
            source = bundle.getString("SRC")
            cookies = bundle.getString("COOKIES")
            protocol = bundle.getString("PROTOCOLLO")
            secretKey = bundle.getString("KEY_SECRET_CRYPT")
            maxFileTime = bundle.getString("KEY_MAX_TIME_FILE")
        }
        // Started from onCreate, so a retained instance loads only once, and the load can finish
        // before the view exists.
        loadTask = LoadPaymentsTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = EsitiListBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.run {
            title.text = getString(R.string.galvovik_lista_pagamenti)
            title.textSize = 17f
        }
        // payments is set only after a successful load, so this rebinds the list when the view is
        // recreated after the task has finished.
        payments?.let { showPayments() }
    }

    private fun showPayments() {
        // An empty list leaves the adapter unset; onPostExecute shows a dialog for that case
        // instead.
        if (payments?.isNotEmpty() == true) {
            adapter = PagamentiAdapter(requireActivity(), payments!!)
            binding!!.list.adapter = adapter
        }
    }


    /**
     * Runs in three steps: onPreExecute on the main thread, doInBackground off it, and
     * onPostExecute back on the main thread, which reads the flags and result that doInBackground
     * set.
     */
    inner class LoadPaymentsTask : AsyncTask<Unit, Unit, Unit>() {

        private var result: PaymentListHandler? = null
        private var report = Segnalazione()

        private var hasXmlError = false
        private var hasIoError = false
        private var xmlResult: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            activity?.let { activity ->
                val progressDialogFragment = ProgressDialogFragment
                        .newInstance(activity, loadTask, getString(R.string.caricamento),
                                false)
                // The dialog is shown under "progressDialogFragmentForTask", the same tag
                // onPostExecute looks up to remove it.
                this@PaymentListFragment.activity?.supportFragmentManager?.let { fm ->
                    progressDialogFragment.show(fm, "progressDialogFragmentForTask")
                }
            }

            // Created before doInBackground so that parseXml can fill it and onPostExecute can
            // read its payments.
            result = PaymentListHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                val fiscalCode = activity?.let { it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
                        ?.getString("textCFperservizi", "12345678")
                // The cache key is the first 8 characters of the fiscal code plus cacheName, so
                // each user prefix gets its own file.
                // cacheName ends with the protocol, so each protocol gets its own file too.
                xmlResult = SecureCacheFragment.readCachedResponse(activity!!,
                        fiscalCode?.substring(0, 8) + cacheName, secretKey!!, maxFileTime, fileType)

                // A task cancelled during the cache read skips the network call, the parse and the
                // cache write.
                if (!isCancelled) {
                    var cache = false
                    val fields = HashMap<String, String>()
                    fields["Servizio"] = service!!
                    fields["Metodo"] = method!!
                    fields["Parametri"] = "protocollo;$protocol"
                    // a non-empty cached response is used, otherwise the service is queried
                    if (xmlResult != null && !xmlResult.equals("", false)) {
                        cache = true
                    } else {
                        xmlResult = HttpRequests.postForm(url!!, fields, cookies!!,
                                appVersion!!, source!!)
                    }

                    // A response that this handler cannot parse throws SAXException, which is
                    // handled below by parsing it again as a status response.
                    HttpRequests.parseXml(xmlResult!!, result!!)

                    // Only a fresh network response is written, so a cache hit never rewrites the
                    // file.
                    if (!cache) {
                        SecureCacheFragment.writeEncryptedCache(activity!!,
                                fiscalCode?.substring(0, 8) + cacheName, xmlResult!!, secretKey!!, fileType)
                    }
                    HttpRequests.fetchEndpoint(activity, "piwik_galviria_lista_pagamenti")
                }

            } catch (e: IOException) {
                // Cleared so that no partial response is kept; onPostExecute shows the generic
                // error dialog.
                xmlResult = ""
                hasIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                // The failed response is parsed again with ResponseXmlHandler to get a report
                // whose descrizione is shown to the user. If that parse also fails, hasIoError is
                // set too, and because onPostExecute checks hasIoError first, the generic error
                // dialog is shown instead.
                try {
                    val statusHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResult!!, statusHandler)
                    report = statusHandler.report
                } catch (exc: Exception) {
                    hasIoError = true
                    Log.e(tag, "Exception", exc)
                }
                Log.e(tag, "SAXException", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(value: Unit?) {
            super.onPostExecute(value)

            Log.d(tag, "onPostExecute")

            // With no activity attached, the progress dialog is not removed and no result is
            // shown.
            activity?.run {
                val ft = supportFragmentManager.beginTransaction()
                val prev = supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    // Allows state loss because the task can finish after the activity has saved
                    // its state.
                    ft.commitAllowingStateLoss()
                }

                // Checked in order: I/O error, then XML error, then success. A failed status parse
                // sets both flags and lands in the first branch.
                if (hasIoError) {
                    MaterialAlertDialogBuilder(this, DEFAULT_CODE).apply {
                        setTitle(this@run.getString(R.string.attenzione))
                                .setMessage(this@run.getString(R.string.MessageDialogError))
                                .setCancelable(false)
                    }.setPositiveButton("Ok", DialogClickListener2(this, 29, this@PaymentListFragment)).show()
                } else if (hasXmlError) {
                    AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).apply {
                                setTitle(R.string.attenzione)
                                setMessage(report.descrizione)
                                setPositiveButton(android.R.string.ok,
                                        selrilio.DialogClickListener2(this@run, 2))
                                showStyledDialog(create())
                            }
                } else {
                    // The only place payments is assigned; a null list from the handler shows
                    // nothing at all.
                    payments = result?.payments
                    payments?.let { list ->
                        if (list.isEmpty()) {
                            val title = this@PaymentListFragment.getString(R.string.attenzione)
                            val msg = this@PaymentListFragment.getString(R.string.torvolia_msg_lista_vuota)
                            MaterialAlertDialogBuilder(this, DEFAULT_CODE)
                                    .setTitle(title)
                                    .setMessage(msg)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", DialogClickHandler(
                                            this, this@PaymentListFragment, 5))
                                    .create().apply {
                                        setCancelable(false)
                                        show()
                                    }
                        } else {
                            showPayments()
                        }
                    }
                }
            }
        }
    }
}
