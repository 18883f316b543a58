/*
 * Loads one quarter's detail in the background and shows it once both the data and the view exist.
 * onCreate reads the request values from the arguments and starts LoadDettaglioTask, and
 * onCreateView keeps the root. populate is called from both onViewCreated and the task's
 * onPostExecute, and it fills the months only on the call that finds both ready. The task parses
 * the answer with DettaglioEstrattoHandler and falls back to a report parser on an XML error. On
 * success it stores the detail and messages in dettaglio and richiesta.
 */
package app.dratavia

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener2
import app.network.HttpRequests
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import sollanex.xml.DettaglioEstrattoHandler

/**
 * The contribution statement of a domestic-work relationship, one quarter in detail: the amount of
 * each of its three months, read from endpoint_dettaglio_estratto for the relationship and quarter
 * passed as JSON under KEY_RAPPORTO and KEY_PERIODO. The information button shows the messages the
 * answer carries (richiesta). A report or a failed request is shown in a dialog whose OK goes back.
 */
class DomesticPeriodDetailFragment : SecureCacheFragment() {

    val logTag: String = DomesticPeriodDetailFragment::class.java.simpleName

    /**
     * Null until a load succeeds.
     */
    var richiesta: Richiesta? = null
    /**
     * Set only by a successful load; populate draws nothing while it is null.
     */
    var dettaglio: DettaglioPeriodo? = null
    /**
     * Started in onCreate rather than onCreateView, so a view recreated from the back stack does
     * not send a second request.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    private var periodo: PeriodoSollaNex? = null
    private var rapporto: RapportoSollaNex? = null
    /**
     * Kept from onCreateView to onDestroyView so populate can tell whether there is a view to
     * fill.
     */
    private var root: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        arguments?.apply {
            endpoint = getString("KEY_ENDPOINT")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")
            // Both JSON arguments are optional: a missing one leaves periodo or rapporto null, and
            // the request then sends empty strings for their fields.
            getString("KEY_PERIODO")?.let { periodo = Gson().fromJson(it, PeriodoSollaNex::class.java) }
            getString("KEY_RAPPORTO")?.let { rapporto = Gson().fromJson(it, RapportoSollaNex::class.java) }
        }
        loadTask = LoadDettaglioTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ec_lavoratori_dratavia_dettaglio_estratto, container, false)
        root = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a task finishing after the view is gone returns from populate instead of
        // writing into a discarded view.
        root = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.tx_periodo).text =
            getString(R.string.estrattocontold_periodo_placeholder, periodo?.anno, periodo?.trimestre)
        view.findViewById<Button>(R.id.button_informazioni).setOnClickListener(ActionClickListener2(25, this))
        // Example: if the answer arrives before onViewCreated, onPostExecute's populate returns at
        // root and this call fills the months; in the other order this call returns at dettaglio
        // and onPostExecute's call fills them.
        populate()
    }

    /** Shows the three months once the detail has arrived and the view exists. */
    fun populate() {
        val view = root ?: return
        val detail = dettaglio ?: return
        view.findViewById<AppCompatTextView>(R.id.tx_primo_mese).text = getString(R.string.estrattocontold_primo_mese, detail.primomese)
        view.findViewById<AppCompatTextView>(R.id.tx_secondo_mese).text = getString(R.string.estrattocontold_secondo_mese, detail.secondomese)
        view.findViewById<AppCompatTextView>(R.id.tx_terzo_mese).text = getString(R.string.estrattocontold_terzo_mese, detail.terzomese)
    }

    inner class LoadDettaglioTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Raw answer, kept so the catch can reparse it as a report.
         */
        private var responseBody: String? = null
        /**
         * Set when no usable report could be read, which forces the generic message.
         */
        private var hasError = false
        /**
         * Set when the answer failed the detail parse, whether or not a report was then found.
         */
        private var hasSaxError = false
        private val response = DettaglioEstrattoHandler()
        /**
         * Starts as an empty report and is replaced only when the fallback parse succeeds.
         */
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // A cancelled task skips the request; AsyncTask then calls onCancelled instead of
                // onPostExecute, so no dialog appears.
                if (!isCancelled) {
                    val formParams = HashMap<String, String>()
                    // Missing relationship or period values are sent as empty strings rather than
                    // omitted.
                    formParams["codiceFiscaleLavoratore"] = rapporto?.codiceFiscale ?: ""
                    formParams["codiceRapporto"] = rapporto?.codiceRapporto ?: ""
                    formParams["anno"] = periodo?.anno ?: ""
                    formParams["trimestre"] = periodo?.trimestre ?: ""
                    responseBody = HttpRequests.post(endpoint, formParams, cookie, appVersion, srcPortal)
                    // If post gives no body, the !! throws NullPointerException, which the generic
                    // catch turns into hasError.
                    HttpRequests.parseXml(responseBody!!, response)
                }
            } catch (e: SAXException) {
                // The detail parser rejected the answer, which may instead be a server report, so
                // the report parser gets a second try on the same body.
                hasSaxError = true
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, reportHandler)
                    segnalazione = reportHandler.report
                } catch (e2: Exception) {
                    // A body that is neither a detail nor a report ends in the generic message.
                    hasError = true
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            // A detached fragment has no activity, so the result is dropped without a dialog.
            val activity = activity ?: return
            if (hasError || hasSaxError || response.dettaglio == null) {
                // Example: hasSaxError true and hasError false shows the report's description;
                // both true, or an answer that parsed but held no detail, shows
                // MessageDialogError.
                val message = if (hasSaxError && !hasError) segnalazione.descrizione else getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(getString(R.string.attenzione))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ -> activity.supportFragmentManager.popBackStack() }
                    .show()
                // Returns without touching dettaglio or richiesta, so they stay null after a
                // failed load.
                return
            }
            // Stored on the fragment before populate, so a later onViewCreated can still draw them
            // if the view is not there yet.
            dettaglio = response.dettaglio
            richiesta = response.richiesta
            populate()
        }
    }
}
