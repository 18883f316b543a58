/*
 * onCreate reads the request settings from the arguments and starts LoadMesiTask. The task shows a
 * progress dialog, posts the year, parses the reply with MeseListHandler and, back on the main
 * thread, removes the progress dialog. It then shows one of three non-cancelable dialogs, or it
 * stores the months in mesi and lists them. The fragment is retained, so the request runs once,
 * and a recreated view lists the months already in mesi. The host must implement
 * FilterStatusListener, or attaching fails.
 */
package app.torvetro.pensione

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.DialogClickListener2
import app.dialog.DialogClickListener3
import app.login.spid.DispatchDialogClickListener
import app.model4.PensionMonth
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.ui.ItemClickListener2
import app.ui.binding.ListLayoutBinding
import app.xml.mandate.MeseListHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException

/**
 * Private-sector pension payslips: the months of the chosen year that have payments
 * (endpoint_cedpensione_privati_lista_mesi, field anno). Tapping a month hands year, month name
 * and two-digit month to the host through FilterStatusListener (ItemClickListener2 kind 2).
 */
class PayslipMonthsFragment : SecureCacheFragment() {

    val logTag: String = PayslipMonthsFragment::class.java.simpleName
    /**
     * Argument key read in onCreate for the year.
     */
    val yearKey = "ANNO"

    /**
     * Never null after onAttach, because a host that fails the cast throws there.
     */
    var listener: FilterStatusListener? = null
    /**
     * Null when the arguments lack ANNO. The request then sends an empty anno and the title shows
     * an empty year.
     */
    var year: String? = null

    // Month names as the rows show them, lower case, for the match in ItemClickListener2.
    val monthJanuary = "gennaio"
    val monthFebruary = "febbraio"
    val monthMarch = "marzo"
    val monthApril = "aprile"
    val monthMay = "maggio"
    val monthJune = "giugno"
    val monthJuly = "luglio"
    val monthAugust = "agosto"
    val monthSeptember = "settembre"
    val monthOctober = "ottobre"
    val monthNovember = "novembre"
    val monthDecember = "dicembre"

    /**
     * These four are filled from the arguments. doInBackground asserts them with !!, so a missing
     * one throws NullPointerException, which the general catch turns into the generic error
     * dialog.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    /**
     * Stays null until a successful load. It outlives the view, because the instance is retained.
     */
    private var mesi: ArrayList<PensionMonth>? = null
    /**
     * Present only between onCreateView and onDestroyView. Drawing code checks it or runs inside
     * that window.
     */
    private var binding: ListLayoutBinding? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * The host contract. onFiltersSelected receives three values in the order year, shown month
     * name, two-digit month.
     */
    interface FilterStatusListener {
        /** values: year, the month name shown, the two-digit month. */
        fun onFiltersSelected(values: Array<String>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, at attach, with the context in
        // the message, not later on a tap.
        listener = try {
            context as FilterStatusListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FilterStatusListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance, its months and the running task across configuration changes, so
        // onCreate and the request are not repeated.
        retainInstance = true
        arguments?.let {
            year = it.getString(yearKey)
            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
        }
        // The load starts before any view exists. The result waits in mesi until a view is there
        // to show it.
        loadTask = LoadMesiTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.scrollView as TextView).text = getString(R.string.torvetro_privati_mesi_titolo, year ?: "")
        (binding!!.listView as ListView).onItemClickListener = ItemClickListener2(this, 2)
        // Lists months loaded earlier, for example when a configuration change recreated the view
        // of the retained instance.
        if (mesi != null) showMesi()
    }

    private fun showMesi() {
        // Both callers make sure mesi is set, so !! holds. Each row shows a month's name, in the
        // order of mesi.
        val names = mesi!!.map { it.name }
        (binding!!.listView as ListView).adapter = ArrayAdapter(requireContext(), R.layout.common_lista_row, R.id.tvRow, names)
    }

    private inner class LoadMesiTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * doInBackground sets these, and onPostExecute reads them on the main thread. A failed
         * re-read as a report sets both hasParseError and hasError.
         */
        private var response: String? = null
        private var parser = MeseListHandler()
        private var segnalazione = Segnalazione()
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false

        override fun onPreExecute() {
            super.onPreExecute()
            // With no attached activity no progress dialog is shown, and onPostExecute then finds
            // nothing to remove.
            activity?.let {
                ProgressDialogFragment.Factory.newInstance(it, loadTask, getString(R.string.caricamento), false)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
        }

        override fun doInBackground(vararg params: Unit) {
            try {
                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips the remaining work and ends with no flag set.
                if (!isCancelled) {
                    val parameters = HashMap<String, String>()
                    parameters["anno"] = year ?: ""
                    response = HttpRequests.postForm(endpoint!!, parameters, cookie!!, versioneApp!!, srcPortal!!)
                    // A SAXException from this parse, for example when the handler rejects the
                    // reply, sends the same reply to the report path below.
                    if (!isCancelled) HttpRequests.parseXml(response!!, parser)
                }
            } catch (e: IOException) {
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply is read again as a server report, whose description is shown.
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    // When the reply cannot be read as a report either, the generic error dialog
                    // wins, because hasError is checked first.
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
            } catch (e: SessioneUtenteTerminataException) {
                // Caught before the general Exception clause, so an ended session gets its own
                // dialog instead of the generic one.
                sessionExpired = true
            } catch (e: Exception) {
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            // With no activity by now nothing is shown, and the months are not stored either.
            val act = activity ?: return
            val fm = act.supportFragmentManager
            // Found by the tag used in onPreExecute. When it is absent there is nothing to remove.
            fm.findFragmentByTag("progressDialogFragmentForTask")?.let { fm.beginTransaction().remove(it).commit() }
            when {
                // Order of precedence: generic error, then ended session, then server report. Each
                // dialog is non-cancelable, so only its button listener (kinds 16, 23, 20) decides
                // where the user goes.
                hasError -> MaterialAlertDialogBuilder(act, 0)
                    .setTitle(act.getString(R.string.attenzione))
                    .setMessage(act.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", DialogClickListener2(act, 16, this@PayslipMonthsFragment))
                    .show()
                sessionExpired -> MaterialAlertDialogBuilder(act, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, DialogClickListener3(act, 23, this@PayslipMonthsFragment))
                    .show()
                hasParseError -> MaterialAlertDialogBuilder(act, 0)
                    .setTitle(act.getString(R.string.attenzione))
                    .setMessage(segnalazione.descrizione)
                    .setCancelable(false)
                    .setPositiveButton("Ok", DispatchDialogClickListener(act, 20, this@PayslipMonthsFragment))
                    .show()
                else -> {
                    // A parse that produced no list gives an empty list, so an empty screen is
                    // shown and no error.
                    mesi = parser.mesi ?: ArrayList()
                    // Without a view, onViewCreated lists the months later from mesi.
                    if (binding != null) showMesi()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
