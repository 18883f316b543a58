/*
 * Loads a list of DettaglioDomandaVO entries for the user whose tax code is stored in preferences,
 * and shows it in a ListView. It tries a response read back with secretCrypt first and only POSTs
 * the form when none comes back. onCreate reads the connection and cache settings from the
 * arguments and starts InitTask at once. onPreExecute shows a progress dialog and creates the XML
 * handler, doInBackground fills the response and outcome flags off the main thread, and
 * onPostExecute shows exactly one outcome on the main thread. The list reaches the screen only
 * when onPostExecute replaces the adapter, which onViewCreated may attach while still null.
 */
package app.dalrenex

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
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DialogClickListener
import app.britefen.ErrorDialogClickListener2
import app.ui.ItemClickDispatcher
import app.ui.binding.ListLayoutBinding
import app.xml6.ElencoIstanzeHandler
import selrilio.DialogClickListener2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.logging.AppLogger
import config.DebugFlags
import app.logging.LogEntry
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import org.xml.sax.SAXException
import ui.domanda.ListaDomandeAdapter

class DalreNexFragment2 : SecureCacheFragment() {
    var binding: ListLayoutBinding? = null
    /**
     * endpoint, cookie, versioneApp and srcPortal come only from the arguments and are only passed
     * to HttpRequests.postForm; a null one fails its !! inside doInBackground and ends in the
     * generic error dialog.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    /**
     * Assigned in onViewCreated; onPostExecute later sets the new adapter on it.
     */
    private lateinit var lvDomande: ListView
    private var adapter: ListaDomandeAdapter? = null
    /**
     * secretCrypt is passed to both the cache read and the cache write, maxTimeFile only to the
     * read.
     */
    private var secretCrypt: String? = null
    private var maxTimeFile: String? = null
    /**
     * Set in onAttach from the host context.
     */
    var listener: OnDomandaClickListener? = null
    /**
     * Kept so the progress dialog factory can be handed the running task.
     */
    private var task: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Starts empty and is replaced only when a load succeeds with at least one entry.
     */
    var domande: List<DettaglioDomandaVO> = ArrayList()
    private val tag = DalreNexFragment2::class.java.simpleName
    /**
     * Suffix of the cache key, which is the first eight characters of the tax code, "_" and this,
     * e.g. "ABCDEFGH_Temp1".
     */
    private val tempFilePrefix = "Temp1"
    /**
     * Passed unchanged to both the cache read and the cache write.
     */
    private val statoDomFilePrefix = "StatoDom"

    interface OnDomandaClickListener {
        fun onDomandaSelected(domanda: DettaglioDomandaVO)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Fails at attach time if the host does not implement the interface, rethrowing with a
            // message instead of the original exception.
            this.listener = context as OnDomandaClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                this.activity.toString() + " must implement OnClickListaListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = getArguments()
        // Without arguments all six fields stay null; with arguments every key must be present or
        // its !! throws here, in onCreate.
        if (arguments != null) {
            this.endpoint = arguments.getString("KEY_ENDPOINT")!!
            this.cookie = arguments.getString("KEY_Cookie")!!
            this.srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            this.versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
            this.secretCrypt = arguments.getString("KEY_SECRET_CRYPT")!!
            this.maxTimeFile = arguments.getString("KEY_MAX_TIME_FILE")!!
        }
        // Started before the view exists, so loading overlaps view inflation.
        this.task = InitTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListLayoutBinding.inflateList(inflater, container)
        // binding is cleared in onDestroyView, so it may only be used between this call and the
        // next onDestroyView.
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scrollView view is cast to TextView and used as the list title.
        val scrollView = this.binding!!.scrollView as TextView
        scrollView.setText(getString(R.string.DalreNex_titolo_elenco))
        this.lvDomande = this.binding!!.lvLista as ListView
        // adapter is still null unless InitTask has already succeeded; the list then stays empty
        // until onPostExecute sets a new one.
        lvDomande.setAdapter(adapter)
        lvDomande.setOnItemClickListener(ItemClickDispatcher(this, 10))
    }

    private inner class InitTask : AsyncTask<Unit, Unit, Unit>() {
        override fun onPreExecute() {
            Log.d(tag, "onPreExecute")
            super.onPreExecute()
            // Shown under a fixed tag so that onPostExecute can find and remove it.
            val dialog = ProgressDialogFragment.Factory.newInstance(this@DalreNexFragment2.activity, this@DalreNexFragment2.task,
                getString(R.string.caricamento), false)
            val fragmentManager = if (this@DalreNexFragment2.activity != null) this@DalreNexFragment2.activity!!.supportFragmentManager else null
            if (fragmentManager != null) {
                dialog.show(fragmentManager, "progressDialogFragmentForTask")
            }
            // Created here because onPreExecute runs before doInBackground; both later steps read
            // this lateinit field.
            this.handler = ElencoIstanzeHandler()
        }

        override fun doInBackground(vararg param: Unit): Unit {
            var responseError: String? = null
            Log.d(tag, "doInBackground")
            var params: String? = null
            try {
                val prefs = if (this@DalreNexFragment2.activity != null) this@DalreNexFragment2.activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) else null
                // With no activity, prefs is null and !! throws; a missing key yields "" and the
                // substring below throws. Both end in the generic catch with errore set.
                this.codiceFiscale = prefs?.getString("textCFperservizi", "")!!
                // A tax code shorter than eight characters throws StringIndexOutOfBoundsException,
                // which the generic catch turns into the error dialog.
                val prefixFileName = this.codiceFiscale.substring(0, 8) + "_" + tempFilePrefix
                // The cached list is used while still valid, otherwise it is downloaded again
                this.response = readCachedResponse(
                    this@DalreNexFragment2.activity!!, prefixFileName, this@DalreNexFragment2.secretCrypt!!,
                    this@DalreNexFragment2.maxTimeFile, this@DalreNexFragment2.statoDomFilePrefix
                )
                // No cached text means the response will come from the network, so onPostExecute
                // must save it.
                if (this.response == null || this.response == "") {
                    this.fileSicuro = false
                }
                // Once cancellation is requested, the network call and the parse are both skipped.
                if ((this.response == null || this.response == "") && !isCancelled()) {
                    val formData = HashMap<String?, String?>()
                    formData["codiceFiscale"] = this.codiceFiscale
                    // params is built only for the debug log line below.
                    params = this@DalreNexFragment2.endpoint + "params:" + formData
                    this.response = HttpRequests.postForm(this@DalreNexFragment2.endpoint!!, formData, this@DalreNexFragment2.cookie!!,
                        this@DalreNexFragment2.versioneApp!!, this@DalreNexFragment2.srcPortal!!)
                    HttpRequests.fetchEndpoint(this@DalreNexFragment2.activity, "piwik_dalrenex_lista_domande")
                }
                if (!isCancelled()) {
                    // Fills handler.istanze; a response that is not a list in the expected form
                    // throws SAXException.
                    HttpRequests.parseXml(this.response!!, handler)
                }
            } catch (e: IOException) {
                this.response = ""
                this.errore = true
                Log.e(tag, "IOException", e)
                responseError = e.toString()
            } catch (e: SAXException) {
                // If the second parse also fails, errore is set as well, and onPostExecute checks
                // errore first, so the generic error dialog wins over the report.
                this.segnalazione = true
                // The response is read again as a report instead of a list
                try {
                    val handlerSegnalazione = ResponseXmlHandler()
                    HttpRequests.parseXml(this.response!!, handlerSegnalazione)
                    this.segnalazioneVO = handlerSegnalazione.report
                } catch (ex: Exception) {
                    this.errore = true
                    Log.e(tag, "Exception", ex)
                    AppLogger.log(LogEntry.create(tag + "/InitTask Exception",
                        null, null, ex.toString()))
                }
                Log.e(tag, "SAXException", e)
                responseError = e.toString()
            } catch (e: ResponseException) {
                // The response is left as it was; onPostExecute shows the session-ended dialog.
                this.sessioneUtenteTerminata = true
                Log.e(tag, "SessioneUtenteTerminataException", e)
                responseError = e.toString()
            } catch (e: Exception) {
                // Covers every other failure, including the !! and substring failures above, the
                // same way as IOException.
                this.response = ""
                this.errore = true
                Log.e(tag, "Exception", e)
                responseError = e.toString()
            }
            val screen = tag + "/InitTask"
            // Runs for every outcome, including a cached response, and logs the full response
            // text.
            // Only debug builds write it: it holds the tax code and the personal answer in clear.
            if (DebugFlags.enabled)
                AppLogger.log("screen;" + screen + "|endpoint;" + (params ?: "") + "|response;" + (this.response ?: "") + "|exception;" + responseError)
            return Unit
        }

        override fun onPostExecute(aVoid: Unit) {
            Log.d(tag, "onPostExecute")
            super.onPostExecute(aVoid)
            val activity = this@DalreNexFragment2.activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // has already been saved.
                val progressDialogFragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    transaction.remove(progressDialogFragment)
                    transaction.commitAllowingStateLoss()
                }
                // Outcomes are checked as errore, then session ended, then report, then empty
                // list, then success; only the first that matches is shown.
                if (this.errore) {
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", FinishListener(activity, 1))
                    builder.create().show()
                    Log.i(tag, "errore 1")
                } else if (this.sessioneUtenteTerminata) {
                    val sessioneTermWindow = AlertDialog.Builder(this@DalreNexFragment2.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    sessioneTermWindow.setTitle(R.string.attenzione)
                    sessioneTermWindow.setMessage(R.string.sessione_utente_terminata)
                    sessioneTermWindow.setPositiveButton(android.R.string.ok, DialogClickListener(18, this@DalreNexFragment2))
                    sessioneTermWindow.show()
                } else if (this.segnalazione) {
                    val descrizione = this.segnalazioneVO.descrizione
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    // Falls back to the generic error message when the report has no description.
                    builder.setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", DialogClickListener2(activity, 28))
                    builder.create().show()
                    Log.i(tag, "segnalazione")
                } else if (this.handler.istanze.isEmpty()) {
                    val title = getString(R.string.attenzione)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(resources.getString(R.string.msg_errore_generico))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ErrorDialogClickListener2(activity, this@DalreNexFragment2, 21))
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    try {
                        // A freshly downloaded list is saved to the encrypted cache
                        if (!this.fileSicuro) {
                            val cacheKey = this.codiceFiscale.substring(0, 8) + "_" + tempFilePrefix
                            writeEncryptedCache(this@DalreNexFragment2.activity!!, cacheKey, this.response!!, this@DalreNexFragment2.secretCrypt!!, this@DalreNexFragment2.statoDomFilePrefix)
                        }
                    } catch (e: Exception) {
                        Log.e(tag, "salvataggio file", e)
                    }
                    // domande and the adapter are replaced together so the list shows exactly the
                    // parsed entries.
                    this@DalreNexFragment2.domande = this.handler.istanze
                    if (this@DalreNexFragment2.activity != null) {
                        this@DalreNexFragment2.adapter = ListaDomandeAdapter(this@DalreNexFragment2.activity!!, this@DalreNexFragment2.domande)
                        lvDomande.setAdapter(adapter)
                    }
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so no outcome dialog and
         * no list update follow; this override only logs.
         */
        override fun onCancelled() {
            Log.d(tag, "onCancelled")
            super.onCancelled()
        }

        /**
         * Per-run state: written in onPreExecute and doInBackground, read in onPostExecute, which
         * AsyncTask runs in that order.
         */
        private lateinit var handler: ElencoIstanzeHandler
        private var response: String? = null
        private var errore: Boolean = false
        private var segnalazioneVO: Segnalazione = Segnalazione()
        private var segnalazione: Boolean = false
        private var sessioneUtenteTerminata: Boolean = false
        private var codiceFiscale: String = ""
        /**
         * Starts true and becomes false in doInBackground when nothing comes back from the cache.
         */
        private var fileSicuro: Boolean = true
    }
}
