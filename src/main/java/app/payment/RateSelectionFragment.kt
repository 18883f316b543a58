/*
 * Loads the installments of one pratica from a server and shows them as a checkable list. onCreate
 * copies the connection values from the arguments and starts LoadRatesTask at once. The task posts
 * idSessione and numeroPratica as a form and parses the XML reply into a PaymentRateHandler. On
 * success, onPostExecute stores the items in rates with a same-sized checkedState and calls
 * populateList. Failures set one of three flags, which are checked in the order I/O, expired
 * session, XML, each leading to its own dialog. The instance is retained, so a recreated view is
 * refilled from the cached rates without a second request.
 */
package app.payment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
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
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.descrizione.DialogClickListener as SessionExpiredClickListener
import app.inps.xml.PaymentRateHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.notifiche.DialogClickListener
import app.pagamenti.adapter.SceltaRateAdapter
import app.payment2.PaymentInstallment
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.ui.ItemClickListener2
import app.ui.binding.ListScreenBinding
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class RateSelectionFragment : SecureCacheFragment() {
    val logTag: String = RateSelectionFragment::class.java.simpleName

    /**
     * The connection values below are copied from the arguments in onCreate and only read by
     * LoadRatesTask; sessionId and praticaNumber become the two form fields.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null
    private var sessionId: String? = null
    private var praticaNumber: String? = null
    /**
     * Installments from the last successful load; onViewCreated skips building the list while this
     * is still null.
     */
    var rates: ArrayList<PaymentInstallment>? = null
    /**
     * Replaced with a new empty list each time populateList runs, so a rebuilt list starts with no
     * selection.
     */
    var selectedRates: ArrayList<PaymentInstallment>? = null
    /**
     * One flag per entry of rates, created all false in onPostExecute and passed to the adapter;
     * it must stay the same length as rates.
     */
    var checkedState: BooleanArray? = null
    // The rows' checked state under the name the shared item listener (app.ui.ItemClickListener2) toggles.
    val checkedItems: BooleanArray? get() = checkedState
    var adapter: SceltaRateAdapter? = null
    /**
     * Taken from the host context in onAttach, which fails if the host does not implement
     * OnListaRateListener.
     */
    var listener: OnListaRateListener? = null

    /**
     * Non-null only between a successful onCreateView and onDestroyView; populateList dereferences
     * it with !! and must run only while a view exists.
     */
    var binding: ListScreenBinding? = null

    /**
     * The task that loads the list of installments
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Inflates the layout and checks that thirteen required children exist, but keeps only the
     * root, the cart button and the list in the binding. The root must be a RelativeLayout, or the
     * cast throws.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vw = inflater.inflate(R.layout.pagamenti_scelta_rate, container, false)
        val root = vw as RelativeLayout

        // Each required child is checked in turn; the first missing one is reported by its ID
        var missingId = R.id.RelativeLayout01
        // return@run leaves the block with missingId naming the lookup that failed, and only the
        // final return inside the block exits onCreateView. For example, if lvRate is absent,
        // missingId holds R.id.lvRate and the exception names that resource.
        run {
            if (ViewBindings.findChildViewById<RelativeLayout>(vw, R.id.RelativeLayout01) == null) return@run
            missingId = R.id.RelativeLayout02
            if (ViewBindings.findChildViewById<RelativeLayout>(vw, R.id.RelativeLayout02) == null) return@run
            missingId = R.id.RelativeLayout03
            if (ViewBindings.findChildViewById<RelativeLayout>(vw, R.id.RelativeLayout03) == null) return@run
            missingId = R.id.button_carrello
            val buttonCarrello = ViewBindings.findChildViewById<Button>(vw, R.id.button_carrello) ?: return@run
            missingId = R.id.linearLayout1
            if (ViewBindings.findChildViewById<LinearLayout>(vw, R.id.linearLayout1) == null) return@run
            missingId = R.id.lvRate
            val lvRate = ViewBindings.findChildViewById<ListView>(vw, R.id.lvRate) ?: return@run
            missingId = R.id.relative_container
            if (ViewBindings.findChildViewById<RelativeLayout>(vw, R.id.relative_container) == null) return@run
            missingId = R.id.relativeLayout1
            if (ViewBindings.findChildViewById<RelativeLayout>(vw, R.id.relativeLayout1) == null) return@run
            missingId = R.id.separatore
            if (ViewBindings.findChildViewById<View>(vw, R.id.separatore) == null) return@run
            missingId = R.id.textView3
            if (ViewBindings.findChildViewById<AppCompatTextView>(vw, R.id.textView3) == null) return@run
            missingId = R.id.tx_importo
            if (ViewBindings.findChildViewById<AppCompatTextView>(vw, R.id.tx_importo) == null) return@run
            missingId = R.id.tx_rata
            if (ViewBindings.findChildViewById<AppCompatTextView>(vw, R.id.tx_rata) == null) return@run
            missingId = R.id.tx_scadenza
            if (ViewBindings.findChildViewById<AppCompatTextView>(vw, R.id.tx_scadenza) == null) return@run

            binding = ListScreenBinding(root, buttonCarrello, lvRate)

            return root
        }
        // Reached only after a failed lookup; getResourceName turns the ID into its
        // package:type/name form for the message.
        val resourceName = vw.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the old views while the retained fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Rates survive a configuration change on a retained instance, so a recreated view is
        // filled from the cache. On first creation rates is still null, and the task fills the
        // list when it finishes.
        rates?.let {
            populateList()
        }

    }

    /**
     * Builds the adapter over rates and checkedState, so both must be non-null when it runs, then
     * wires the list and the cart button to their click handlers.
     */
    private fun populateList() {
        selectedRates = ArrayList<PaymentInstallment>()
        adapter = SceltaRateAdapter(requireActivity(), rates!!, checkedState!!)
        binding!!.listView.adapter = adapter

        binding!!.listView.onItemClickListener = ItemClickListener2(this, 9)

        binding!!.backButton.contentDescription = getString(R.string.pagamentirrr_aggiungi_carrello)
        binding!!.backButton.setOnClickListener(ClickDispatcher(4, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The exception is rethrown with a message naming the host context that lacks the
        // interface.
        listener = try {
            context as OnListaRateListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnListaRateListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")
        // Keeps this instance, its fields and the running task across configuration changes, so
        // the request is not repeated on rotation.
        retainInstance = true

        // The four !! reads throw NullPointerException when their key is missing. Session and
        // pratica may stay null here, and the task's !! on them then lands in its catch-all,
        // giving the I/O error dialog. Without an arguments bundle all six values stay null.
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")!!
            cookie = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            appVersion = it.getString("KEY_VERSIONE_APP")!!
            sessionId = it.getString("KEY_SESSIONE")
            praticaNumber = it.getString("KEY_PRATICA")
        }

        // Starts the load on every onCreate of this instance and keeps the task handle in
        // loadTask.
        loadTask = LoadRatesTask().execute()
    }

    /**
     * The contract the host context must meet, checked in onAttach.
     */
    interface OnListaRateListener {
        fun onRatesLoaded(rates: ArrayList<PaymentInstallment>)
    }

    /**
     * Loads the list of installments for the pratica
     */
    inner class LoadRatesTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Reads the enclosing fragment on each access, so the task always sees the fields that the
         * retained instance currently holds.
         */
        private val fragment: RateSelectionFragment
            get() = this@RateSelectionFragment

        /**
         * The I/O error flag
         */
        private var ioError: Boolean = false

        /**
         * The XML error flag
         */
        private var xmlError: Boolean = false
        /**
         * Set when the server reply raises ResponseException, which leads to the expired-session
         * dialog.
         */
        private var sessionExpired: Boolean = false

        /**
         * The raw reply body, kept so that a failed parse can be retried as a single report.
         */
        private var xmlResponse: String? = null
        /**
         * Reset in onPreExecute before the background parse fills it.
         */
        private var response: PaymentRateHandler = PaymentRateHandler()
        /**
         * Filled when an error reply parses as a report; its descrizione becomes the dialog
         * message.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        /**
         * Checks for cancellation before the request and again before parsing. IOException and any
         * other Exception set ioError and blank xmlResponse, SAXException sets xmlError, and
         * ResponseException sets sessionExpired.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(fragment.logTag, "doInBackground")

            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["idSessione"] = fragment.sessionId!!
                    map["numeroPratica"] = fragment.praticaNumber!!
                    xmlResponse = HttpRequests.postForm(fragment.endpoint, map, fragment.cookie,
                                                        fragment.appVersion, fragment.srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, response)
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                ioError = true
                Log.e(fragment.logTag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that PaymentRateHandler cannot parse is tried once more with
                // ResponseXmlHandler. If that also fails, ioError is set as well and wins in
                // onPostExecute, because it is checked first.
                xmlError = true
                try {
                    val singleReportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, singleReportHandler)
                    segnalazione = singleReportHandler.report
                } catch (e1: Exception) {
                    ioError = true
                    Log.e(fragment.logTag, "Exception1", e1)
                }
                Log.e(fragment.logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(fragment.logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlResponse = ""
                ioError = true
                Log.e(fragment.logTag, "Exception", e)
            }

        }

        /**
         * Runs on the main thread before doInBackground and shows the progress dialog under the
         * tag that onPostExecute looks up to remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(fragment.logTag, "onPreExecute")

            val activity = fragment.activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(
                                activity,
                                fragment.loadTask, fragment.getString(R.string.caricamento),
                                false)
                        .show(activity.supportFragmentManager,
                                            "progressDialogFragmentForTask")
            }

            // A fresh handler for each run keeps items from an earlier parse out of this result.
            response = PaymentRateHandler()
        }

        /**
         * Does nothing while the fragment is detached, not even removing the progress dialog.
         * Otherwise the flags are checked in the order ioError, sessionExpired, xmlError, and the
         * parsed items are used only when none is set.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(fragment.logTag, "onPostExecute")

            val activity = fragment.activity
            if (activity != null) {

                // Get the fragment manager and begin a transaction
                val fragmentManager = activity.supportFragmentManager

                val ft = fragmentManager.beginTransaction()

                // Get the ProgressDialogFragment and remove it from the screen
                val progressDialogFragmentForTask = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragmentForTask != null) {
                    ft.remove(progressDialogFragmentForTask)
                    // commitAllowingStateLoss lets the removal proceed even after the activity has
                    // saved its state.
                    ft.commitAllowingStateLoss()
                }

                // If an I/O error occurred, show it
                if (ioError) {
                    val title: String = activity.getString(R.string.attenzione)
                    val message: String = activity.getString(R.string.MessageDialogError)
                    val positiveListener = DialogClickHandler3(activity, 25, fragment)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", positiveListener)
                    dialogBuilder.create().show()
                } else if (sessionExpired) {
                    val builder: AlertDialog.Builder =
                        AlertDialog.Builder(
                                fragment.requireActivity(),
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, SessionExpiredClickListener(7, fragment))
                    builder.show()

                } else if (xmlError) {

                    val title: String =
                            activity.getString(R.string.attenzione)
                    // Prefers the server's own description and falls back to the generic error
                    // text when the report carried none.
                    var message: String? = segnalazione.descrizione
                    if (message == null) {
                        message = activity.getString(R.string.MessageDialogError)
                    }
                    val positiveListener = DialogClickListener3(activity, 24, fragment)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", positiveListener).show()

                } else {
                    fragment.rates = response.items
                    // The flag array matches the item count, so five installments give five
                    // unchecked rows.
                    fragment.checkedState = BooleanArray(fragment.rates!!.size)

                    // An empty result is treated as an error and shown as a generic message rather
                    // than as an empty list.
                    if (fragment.rates != null && !fragment.rates!!.isEmpty()) {
                        fragment.populateList()
                    } else {

                        //mostro messsaggio di errore generico
                        val title: String? =  fragment.getString(R.string.attenzione)
                        val message: String? = fragment.getString(R.string.msg_errore_generico)
                        val positiveListener = DialogClickListener(activity, 25, fragment)
                        val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                        dialogBuilder.setTitle(title ?: activity.getString(R.string.attenzione))
                        dialogBuilder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton("Ok", positiveListener)
                        val alertDialog: Dialog = dialogBuilder.create()
                        // Cancelability is turned off on both the builder and the created dialog,
                        // so the Ok button is the only way to close it.
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }
                }
            }
        }

        /**
         * AsyncTask skips onPostExecute after a cancel, so no result dialog appears and rates
         * keeps its earlier value.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(fragment.logTag, "onCancelled")
        }
    }

    companion object {
        // The default code the shared item listener (app/ui/ItemClickListener2) reads.
        const val DEFAULT_FLAG = 0
    }
}
