/*
 * Shows a list of payments loaded once per fragment instance by a background task. The task reads
 * an encrypted on-device cache first and, when no copy is found there, sends a form POST to the
 * service named in the arguments. onCreate reads the arguments and starts LoadPaymentsTask. Its
 * doInBackground fills a PagamentiResponse handler or an error report, and onPostExecute, back on
 * the main thread, dismisses the progress dialog and then either shows one of three alert dialogs
 * or passes the parsed list to showPagamenti. The load can end before or after the view exists, so
 * both onPostExecute and onViewCreated call showPagamenti, which does nothing while binding is
 * null.
 */
package app.descrizione

import android.app.Activity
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.base.AddressItemClickListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.FragmentDialogListener as FragmentDialogClickListener
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.notifiche.DialogClickListener
import app.payments.adapters.PaymentListAdapter
import app.pagamenti.PagamentiResponse
import app.melbelor.TaggedClickListener
import app.ui.binding.AddressListBinding
import app.ui.listener.DialogClickListener2
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class ItemListFragment : SecureCacheFragment() {
    val logTag: String = ItemListFragment::class.java.simpleName
    /**
     * Log tag for LoadPaymentsTask's lifecycle logs and the prefix of the screen name sent to
     * AppLogger.
     */
    private val tag = ItemListFragment::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView, so code that can run after the view is
     * gone must check it, as showPagamenti does.
     */
    var binding: AddressListBinding? = null
    /**
     * Read from the arguments in onCreate; servizio and metodo are dereferenced with !! before the
     * network call, so a missing argument ends the load through the generic exception catch.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    /**
     * Set to the host context in onAttach, which rejects any host that does not implement
     * ItemListener.
     */
    var listener: ItemListener? = null
    private var adapter: PaymentListAdapter? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Passed unchanged to HttpRequests.postForm, together with appVersion and srcPortal.
     */
    private var cookie: String? = null
    private var srcPortal: String? = null
    /**
     * The cache key is the first eight characters of the stored code, an underscore and this
     * suffix; for a code beginning ABCDEFGH the key is ABCDEFGH_Temp1.
     */
    private val tempSuffix = "Temp1"
    /**
     * Passed as the dirServizio argument to both the cache read and the cache write, so the two
     * use the same entry.
     */
    private val fileNamePrefix = "PagECed"
    /**
     * A true value under this preference key makes the payments button visible and activated in
     * onViewCreated; an absent key reads as false.
     */
    private val pensionerKey: String = "KEY_ISPENSIONATO"

    private var appVersion: String? = null
    /**
     * Key for both cache decryption and encryption; it is dereferenced with !!, so a missing
     * argument makes the load fail.
     */
    private var secretCrypt: String? = null
    /**
     * Maximum age handed to the cache read as a string; SecureCacheFragment.readCachedResponse
     * decides how it is read.
     */
    private var maxTimeFile: String? = null

    /**
     * Starts empty and is replaced by the parsed list only in the success branch of onPostExecute,
     * so showPagamenti sees an empty list until a load succeeds.
     */
    private var pagamenti: ArrayList<PagamentoeTorvetroVO> = ArrayList()

    /**
     * The hosting activity must implement this; the default methods map the item and button
     * callbacks onto onPagamentoSelected and onBackRequested.
     */
    interface ItemListener {
        fun onPagamentoSelected(pagamento: PagamentoeTorvetroVO)
        fun onBackRequested()
        /** A row of the list was chosen (AddressItemClickListener kind 7). */
        fun onItemSelected(pagamento: PagamentoeTorvetroVO) = onPagamentoSelected(pagamento)
        /** The payments button (app.melbelor.TaggedClickListener kind 11): back to the search. */
        fun onItemClicked() = onBackRequested()
    }

    /** The payments shown, as the list's item click listener reads them. */
    val items: List<PagamentoeTorvetroVO> get() = pagamenti

    /**
     * Sets the title and, for a non-empty list, a new PaymentListAdapter over pagamenti; with an
     * empty list the ListView keeps whatever adapter it already had.
     */
    fun showPagamenti() {
        // The load may end after the view was destroyed: onViewCreated shows it again.
        if (binding == null) return
        binding!!.tvTitolo.text = getString(R.string.pagamenticedolino_listapagamenti_titolo)
        if (pagamenti.size > 0) {
            adapter = PaymentListAdapter(requireContext(), pagamenti)
            binding!!.lvLista.adapter = adapter
        }
    }

    /**
     * The cast failure is rethrown with the context in its message, so a host that does not
     * implement ItemListener cannot attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as ItemListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement lista pagamenti")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(ItemListFragment::class.java.simpleName, "onCreate")
        // A retained instance is not recreated on configuration changes, so onCreate and its load
        // run once per fragment while the view is rebuilt and refilled through onViewCreated.
        retainInstance = true
        // Without arguments every field stays null, and the load then fails at the first !! it
        // reaches.
        arguments?.let {
            url = it.getString(ARG_URL)
            servizio = it.getString(ARG_SERVIZIO)
            metodo = it.getString(ARG_METODO)
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            appVersion = it.getString("KEY_VERSIONE_APP")
            secretCrypt = it.getString("KEY_SECRET_CRYPT")
            maxTimeFile = it.getString("KEY_MAX_TIME_FILE")
        }
        // The load starts before any view exists, which is why its result is applied through the
        // null check in showPagamenti.
        loadTask = LoadPaymentsTask().execute()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.pagamenticedolini_lista_pag, container, false)
        // bindingAddress either returns a binding holding all three views or throws, so binding is
        // non-null from here until onDestroyView.
        binding = bindingAddress(view)
        val rootView: View = binding!!.root
        return rootView
    }
    /**
     * Looks up the button, then the list, then the title, and updates id before each lookup so the
     * exception names the first view missing from the layout; the root must be a LinearLayout or
     * the cast throws.
     */
    private fun bindingAddress(rootView: View): AddressListBinding {
        var id: Int = R.id.btnPagamenti
        val view2 = rootView.findViewById<Button>(id)
        if (view2 != null) {
            id = R.id.lvLista
            val view3 = rootView.findViewById<ListView>(id)
            if (view3 != null) {
                id = R.id.tvTitolo
                val view4 = rootView.findViewById<TextView>(id)
                if (view4 != null) {
                    return AddressListBinding(
                        (rootView as LinearLayout),
                        view2,
                        view3,
                        view4
                    )
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding dropped, a late onPostExecute finds null and skips updating a destroyed
        // view.
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val ispensionato = sharedPref.getBoolean(pensionerKey,false)
        Log.i("Valore","is" + ispensionato)
        if(ispensionato) {
            binding!!.btnPagamenti.visibility =View.VISIBLE
            binding!!.btnPagamenti.isActivated = true
        }

        // Both listeners are built with this fragment and a numeric kind: 11 for the button and 7
        // for the list rows, matching the kinds named in ItemListener's comments.
        binding!!.btnPagamenti.setOnClickListener(TaggedClickListener(this, 11))
        binding!!.lvLista.onItemClickListener =
            AddressItemClickListener(this, 7)


        // Fills the list when the load finished before this view was created, for example after a
        // configuration change on the retained instance.
        showPagamenti()
    }
    /**
     * onPreExecute shows the progress dialog on the main thread, doInBackground fetches and
     * parses, and onPostExecute picks the outcome from the flags. failed takes precedence, then
     * hasData (an error report instead of a list); otherwise the parsed payments are used.
     */
    private inner class LoadPaymentsTask : AsyncTask<Unit, Unit, Unit>() {

        private var failed:Boolean = false
        private var hasData:Boolean  = false

        private var response:String? = null
        private var xmlHandler:PagamentiResponse = PagamentiResponse()
        private var segnalazione: Segnalazione = Segnalazione()
        private var cfCode: String =""
        /**
         * Stays true when the response came from the cache and is set to false when the network is
         * called; the cache is written only when it is false, so a cached response is not written
         * again.
         */
        var mustCache = true
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let { activity ->
                ProgressDialogFragment.newInstance(
                    activity,
                    this@ItemListFragment.loadTask,
                    this@ItemListFragment.getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            xmlHandler = PagamentiResponse()
        }
        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            // endpoint and error only feed the log line at the end; endpoint stays null when the
            // cached copy was used, and error.toString() gives "null" when nothing failed.
            var endpoint: String? = null
            var error: Any? = null

            try {
                val sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(requireActivity())
                // An absent preference becomes an empty string; substring(0, 8) throws on any code
                // shorter than eight characters, and the generic catch then marks the load failed.
                cfCode = (sharedPref.getString("textCFperservizi",""))!!
                // Use the encrypted cached copy when present, otherwise call the service
                response = read52h(requireActivity(),cfCode.substring(0, 8) + "_" + tempSuffix, secretCrypt!!, maxTimeFile, fileNamePrefix)
                // An empty cached string counts as no cache, so the service is called.
                if(response == null ||  response == "") {
                    mustCache=false
                    if (!isCancelled) {
                        val parameters = HashMap<String, String>()
                        parameters.put("Servizio", servizio!!)
                        parameters.put("Metodo", metodo!!)
                        parameters.put("Parametri","decodificaUfficioPagatore;true")
                        // Built only for the log: the parameters map's toString appended to the
                        // URL.
                        endpoint = url + "params:" + parameters
                        response = HttpRequests.postForm(url, parameters, cookie,appVersion,srcPortal)
                        HttpRequests.fetchEndpoint(activity, "piwik_pagamenticedolini_lista_pagamenti")
                    }
                }
                Log.i("Response Body","responseBody -> " + response)
                // When the task is cancelled, AsyncTask runs onCancelled instead of onPostExecute,
                // so the unparsed handler is never read.
                if (!isCancelled) {
                    HttpRequests.parseXml(response, xmlHandler)
                }

                HttpRequests.fetchEndpoint(activity, "piwik_statopagamenti_lista_pagamenti")
            } catch (ioExcept:IOException) {
                // The response is cleared so the log line carries no partial body.
                response = ""
                failed = true
                Log.e(LoadPaymentsTask::class.java.simpleName, "IOException", ioExcept)
                error = ioExcept
            } catch (sxExcept:SAXException) {
                // A SAX failure means the body is not a payment list. hasData switches
                // onPostExecute to the error-report dialog, and failed is set only if the body
                // cannot be parsed as a report either.
                hasData = true
                // The response is not a payment list: read the error report it carries
                try {
                    val errorHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, errorHandler)
                    segnalazione = errorHandler.report
                } catch (parseExcept: Exception) {
                    failed = true
                    Log.e(LoadPaymentsTask::class.java.simpleName, "Exception", parseExcept)
                    AppLogger.tracker.log(LogEntry.create(tag + "/InitTask Exception", exception = parseExcept.toString()))
                }
                Log.e(LoadPaymentsTask::class.java.simpleName, "SAXException", sxExcept)
                error = sxExcept
            } catch (fetExcept:Exception) {
                response = ""
                failed = true
                Log.e(LoadPaymentsTask::class.java.simpleName, "Exception", fetExcept)
                error = fetExcept
            }
            // One line per run is logged with screen, endpoint, response and exception, whatever
            // the outcome.
            val screen = tag + "/InitTask"
            AppLogger.tracker.log("screen;" + screen + "|endpoint;" + (endpoint
                ?:"") + "|response;" + (response ?: "") + "|exception;" + error.toString())
        }
        /**
         * Runs only when the task was not cancelled, and does nothing if the fragment has no
         * activity by then.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            activity?.let { activity ->
                val fm: FragmentManager = activity.supportFragmentManager
                val transaction: FragmentTransaction = fm.beginTransaction()
                val prev: Fragment? =
                    fm.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    transaction.remove(prev)
                    // commitAllowingStateLoss lets the dialog be removed even after the activity
                    // has saved its state, where a plain commit would throw.
                    transaction.commitAllowingStateLoss()
                }
                // I/O, network or report-parsing failure: a generic error dialog that cannot be
                // dismissed without its button, whose OK goes to DialogClickListener with kind 15.
                if (failed) {
                    val mActivity: Activity = requireActivity()
                    val title = mActivity.getString(R.string.attenzione)
                    val message = mActivity.getString(R.string.MessageDialogError)
                    val ok: String = "Ok"
                    val builder =
                        MaterialAlertDialogBuilder(mActivity, 0)
                    builder.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                          .setPositiveButton(ok, DialogClickListener( activity, 15, this@ItemListFragment))
                    builder.create().show()
                } else {
                    if (hasData) {
                        try {
                            // Stores a fetched body in the encrypted cache under the same key used
                            // for the read; a write failure is only logged, and the dialog is
                            // still shown.
                            if (!mustCache) {
                                writeEncryptedCache(
                                    requireActivity(),
                                    (cfCode.substring(0, 8) + "_" + tempSuffix),
                                    response!!,
                                    secretCrypt!!,
                                    fileNamePrefix
                                )
                            }
                        } catch (fle: Exception) {
                            Log.e(tag, "salvataggio file", fle)
                        }
                        val mActivity: Activity = requireActivity()
                        var title: String = mActivity.getString(R.string.attenzione)
                        var message: String? = null
                        // The report's own description is used when present; otherwise the generic
                        // error message is shown.
                        if (segnalazione.descrizione != null) {
                            message = segnalazione.descrizione
                        } else {
                            message = mActivity.getString(R.string.MessageDialogError)
                        }
                        val ok: String = "Ok"
                        val builder =
                            MaterialAlertDialogBuilder(mActivity, 0)
                        builder.setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                              .setPositiveButton(ok, FragmentDialogClickListener(20, this@ItemListFragment))
                        builder.create().show()
                    } else {
                        try {
                            if (!mustCache) {
                                writeEncryptedCache(
                                    requireActivity(),
                                    (cfCode.substring(0, 8) + "_" + tempSuffix),
                                    response!!,
                                    secretCrypt!!,
                                    fileNamePrefix
                                )
                            }
                        } catch (fle: Exception) {
                            Log.e(tag, "salvataggio file", fle)
                        }
                        // Parsing without a SAX error must leave payments non-null, because it is
                        // taken with !! here on the main thread.
                        pagamenti = xmlHandler.payments!!
                        // An empty but valid list gets its own dialog, handled by
                        // DialogClickListener2 with kind 29, and the list view is left unchanged.
                        if (pagamenti.size == 0) {
                            val handler: Activity = requireActivity()
                            val title: String? = getString(R.string.attenzione)
                            val message: String? =
                                resources.getString(R.string.msg_errore_generico)
                            val dialogListener = DialogClickListener2(
                                activity,
                                this@ItemListFragment,
                                29
                            )
                            val dialogBuilder =
                                MaterialAlertDialogBuilder(handler, 0)
                            dialogBuilder.setTitle(title
                                ?: handler.getString(R.string.attenzione))
                                .setMessage(message
                                    ?: handler.getString(R.string.MessageDialogError))
                                .setCancelable(false)
                                .setPositiveButton("Ok", dialogListener)
                            val alert = dialogBuilder.create()
                            alert.setCancelable(false)
                            alert.show()
                        } else {
                            // A non-empty list is shown at once if the view exists; otherwise
                            // onViewCreated shows it later.
                            this@ItemListFragment.showPagamenti()
                        }
                    }
                }
            }
        }
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }
    /**
     * Argument keys for the URL, service and method; onCreate reads the other arguments under
     * literal keys.
     */
    companion object {
         private const val ARG_URL: String = "URL"
         private const val ARG_SERVIZIO: String = "SERVIZIO"
         private const val ARG_METODO: String = "METODO"
    }
}

/** The payments read by the pensioner area's handler, under the name this screen uses. */
private val PagamentiResponse.payments: ArrayList<PagamentoeTorvetroVO>?
    get() = pagamenti

/** The encrypted response cache's read (SecureCacheFragment.readCachedResponse) under the name this screen uses. */
private fun read52h(c: android.content.Context, pk: String?, secretKey: String, maxAge: String?, dirServizio: String): String? =
    SecureCacheFragment.readCachedResponse(c, pk, secretKey, maxAge, dirServizio)
