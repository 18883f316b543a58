/*
 * Fetches a list of IntegrazioneSalariale records over HTTP and shows them in a list, or shows a
 * dialog instead when the call fails, returns a report or returns no rows. onCreate reads the
 * request settings from the arguments, fills the date placeholders in parameters, and starts
 * LoadSelrilioTask before any view exists. The task posts the form in the background and parses
 * the XML into IntegrazioneSalarialeHandler. On the main thread, onPostExecute then stores the
 * rows in items and calls setupList. Because onViewCreated also calls setupList, the list is
 * filled by whichever of the view or the data arrives last.
 */
package selrilio

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bonus.fragments.GenericErrorClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.ItemClickListener2
import app.selnora.ui.DismissDialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazioneconguagli.model.IntegrazioneSalariale
import it.inps.mobile.app.tablet.R
import java.io.IOException
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import org.xml.sax.SAXException
import app.ui.binding.ListLayoutBinding
import app.syvera.adapter.IntegrazioniSalarialiAdapter
import xmlparse.IntegrazioneSalarialeHandler

/**
 * The host activity must implement OnAvantiDettaglioListener, or onAttach throws.
 */
class SelrilioListFragment : SecureCacheFragment() {
    /** The log tag under the name the shared dispatchers read. */
    val logTag: String get() = TAG

    /**
     * Set in onCreateView and cleared in onDestroyView. Any code that uses binding!! must run
     * while the view exists.
     */
    var binding: ListLayoutBinding? = null

    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * endpoint, cookie, appVersion and srcPortal must all be non-null when the request runs. A
     * null value makes `!!` throw, and that exception ends in the generic handler with hasError
     * set.
     */
    var endpoint: String? = null

    var cookie: String? = null

    var appVersion: String? = null

    var srcPortal: String? = null

    var service: String? = null

    var method: String? = null

    var dateFrom: String? = null

    var dateTo: String? = null

    var adapter: IntegrazioniSalarialiAdapter? = null

    /**
     * Starts empty, so the first setupList call does nothing. onPostExecute replaces it with the
     * parser's list, which can be null.
     */
    var items: ArrayList<IntegrazioneSalariale>? = ArrayList()

    /**
     * Request parameter template. `*` becomes dateFrom and `#` becomes dateTo, so dates "A" and
     * "B" give "PeriodoDa;A|PeriodoA;B".
     */
    var parameters: String = "PeriodoDa;*|PeriodoA;#"

    var listener: OnAvantiDettaglioListener? = null

    /**
     * popola la lista dei selrilio.
     */
    fun setupList() {

        // Copying the property into a local value lets the null check smart-cast it.
        val items = this.items

        // With nothing to show, the list gets no adapter and the header text stays empty.
        if (items == null || items.isEmpty()) {
            //nessun conguaglio da mostrare
        } else {
            // The adapter wraps this same list instance and does not get a copy.
            adapter = IntegrazioniSalarialiAdapter(requireActivity(), items)
            (binding!!.listView as ListView).adapter = adapter
            (binding!!.scrollView as TextView).text =
                getString(R.string.consultazioneconguagli_titleLista, dateFrom, dateTo)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with a clearer message that names the offending context.
        listener = try {
            context as OnAvantiDettaglioListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiDettaglioListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // Retaining the fragment keeps this instance, and the task that writes into it, across
        // configuration changes.
        retainInstance = true

        // With no arguments, every setting stays null and parameters keeps its placeholders.
        arguments?.let { args ->
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            method = args.getString("KEY_METODO")
            service = args.getString("KEY_SERVIZIO")
            dateFrom = args.getString("DATA_DA")
            dateTo = args.getString("DATA_A")
            // aggiorno il campo parameters per la chiamata
            if (dateFrom != null && dateTo != null) {
                parameters = parameters.replace("*", dateFrom!!)
                parameters = parameters.replace("#", dateTo!!)
            }
        }

        // The task starts before onCreateView, so the view may not exist yet when results arrive.
        loadTask = LoadSelrilioTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListLayoutBinding.inflateList(inflater, container)

        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.scrollView as TextView).text = ""

        (binding!!.listView as ListView).setOnItemClickListener(ItemClickListener2(this, 3))

        // On a recreated view the data may already be loaded, and this call shows it.
        this.setupList()
    }

    interface OnAvantiDettaglioListener {

        fun onAvantiDettaglio(item: IntegrazioneSalariale)
    }

    /**
     * An inner class, so it reads and writes the fragment's fields directly.
     */
    inner class LoadSelrilioTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Created on the main thread in onPreExecute and filled in the background by parseXml.
         */
        var response: IntegrazioneSalarialeHandler? = null

        var result: String? = null

        /**
         * onPostExecute checks hasError before this flag, so an error hides any report.
         */
        var hasSegnalazione = false

        var hasError = false

        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(TAG, "onPreExecute")

            // The tag used here is the one onPostExecute looks up to remove this dialog.
            ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
                .show(activity?.supportFragmentManager!!, "progressDialogFragmentForTask")

            response = IntegrazioneSalarialeHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")

            try {
                if (!isCancelled) {
                    val httpValues = HashMap<String, String>()
                    // A missing service or method is sent as an empty string rather than failing.
                    httpValues["Servizio"] = (if (service != null) service!! else "")
                    httpValues["Metodo"] = (if (method != null) method!! else "")
                    httpValues["Parametri"] = (parameters)

                    result = HttpRequests.postForm(endpoint!!, httpValues, cookie!!, appVersion!!, srcPortal!!)

                    // Cancellation is checked again between the network call and the parsing.
                    if (!isCancelled) {
                        HttpRequests.parseXml(result!!, response!!)
                    }

                    //piwik
                    HttpRequests.fetchEndpoint(activity, "piwik_consultazioneconguagli_elenco")
                }
            } catch (e: IOException) {
                result = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The body did not parse as the expected list. It is parsed again as a report so
                // its description can be shown. If that second parse also fails, hasError is set,
                // and the error dialog wins.
                hasSegnalazione = true

                try {
                    val operativaHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(result!!, operativaHandler)
                    segnalazione = operativaHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                result = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        /**
         * After cancellation, AsyncTask does not call onPostExecute, so none of the dialogs below
         * are shown.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)

            Log.d(TAG, "onPostExecute")

            val activity = getActivity()
            // A detached fragment has no activity. In that case, items is not updated and no
            // dialog appears.
            if (activity != null) {
                val ft = getActivity()!!.supportFragmentManager.beginTransaction()
                val prev = getActivity()!!.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    ft.commitAllowingStateLoss()
                }
                val d: AlertDialog

                if (hasError) {
                    val dismissDialogClickListener = DismissDialogClickListener(activity, 2)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setMessage(message)
                    builder.setTitle(title)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", dismissDialogClickListener)
                    d = builder.create()
                    d.show()
                    Log.i(TAG, "errore 1")
                } else if (hasSegnalazione) {
                    val message = segnalazione.descrizione
                    // Action id 0 pops the back stack when Ok is pressed.
                    val dialogClickListener = DialogClickListener(activity, 0)
                    val title = activity.getString(R.string.attenzione)
                    val builder = MaterialAlertDialogBuilder(activity)
                    // Falls back to the generic error text when the report has no description.
                    builder.setMessage(if (message != null) message else activity.getString(R.string.MessageDialogError))
                    builder.setTitle(title)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", dialogClickListener)
                    d = builder.create()
                    d.show()
                    Log.i(TAG, "segnalazione")
                } else {
                    // The rows are stored even if the view is gone, so onViewCreated can show them
                    // later.
                    items = response!!.salariali

                    // A null list means parsing produced no list at all, which is treated
                    // differently from an empty result.
                    if (items == null) {
                        // errore generico
                        val title = getString(R.string.attenzione)
                        val message = resources.getString(R.string.msg_errore_generico)
                        val dialogClickListener = GenericErrorClickListener(activity, 3)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setMessage(if (message != null) message else activity.getString(R.string.MessageDialogError))
                        builder.setTitle(if (title != null) title else activity.getString(R.string.attenzione))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", dialogClickListener)
                        d = builder.create()
                        d.setCancelable(false)
                        d.show()
                    } else {
                        // An empty result shows a dialog and leaves the list without an adapter.
                        if (items!!.isEmpty()) {
                            val title = getString(R.string.attenzione)
                            val message = resources.getString(R.string.no_congugagli)
                            val dialogClickListener = DismissDialogClickListener(activity, 3)
                            val builder = MaterialAlertDialogBuilder(activity)
                            builder.setMessage(if (message != null) message else activity.getString(R.string.MessageDialogError))
                            builder.setTitle(if (title != null) title else activity.getString(R.string.attenzione))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", dialogClickListener)
                            d = builder.create()
                            d.setCancelable(false)
                            d.show()
                        } else {
                            // binding must be non-null here, which means the view has to exist at
                            // this point.
                            setupList()
                        }
                    }
                }
            }
        }
    }

    companion object {
        val TAG: String = javaClass.simpleName
        /** The tag under the name app.ui.ItemClickListener2 reads. */
        val logTag: String get() = TAG
    }

}
