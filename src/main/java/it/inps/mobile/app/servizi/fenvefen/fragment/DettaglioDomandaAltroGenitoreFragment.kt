/*
 * Loads and shows one application through the gateway in a fixed chain: onCreate starts
 * FetchDomandaTask, whose success stores domanda and starts FetchElencoAllegatiTask, whose success
 * fills allegati and calls showContent. The document tasks download the receipt or the summary of
 * the stored domanda and pass it on to be saved as a file. Every task extends GatewayTask, which
 * posts Servizio, Metodo and Parametri to urlSgw, parses the answer with the task's handler and
 * sorts exceptions into hasError, sessionTerminated or hasSegnalazione. Each onPostExecute checks
 * these in that order and either shows one dialog or goes on.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.base.ResponseXmlHandler
import app.fenvefen.ui.AltroGenitoreDismissListener
import app.fenvefen.ui.AltroGenitoreErrorListener
import app.fenvefen.ui.AltroGenitoreLogListener
import app.fenvefen.ui.BaseDettaglioDomandaAltroGenitoreFragment
import app.fenvefen.ui.DettaglioAltroGenitoreErrorDialogListener
import app.fenvefen.ui.DettaglioDomandaAltroGenitoreFragmentArgs
import app.fenvefen.ui.ErroreGenericoDialogListener
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.SegnalazioneDialogListener
import app.fenvefen.ui.saveDocumentToFile
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.ComposeItemBinding
import app.xml9.AllegatiSaxHandler
import app.xml9.DettaglioDomandaData
import app.xml9.RicevutaXmlHandler
import app.xml9.RiepilogoXmlHandler
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException

/**
 * Detail of an application seen by the other parent: the application header, one card per child,
 * the action buttons and the attachment list. It has the same wiring as
 * DettaglioDomandaRichiedenteFragment; its dialogs close the activity when the detail can't be
 * loaded.
 */
class DettaglioDomandaAltroGenitoreFragment : BaseDettaglioDomandaAltroGenitoreFragment() {

    /**
     * Navigation arguments: idDomanda for the first call, and schede as a JSON list of
     * Domanda.Scheda read by showContent.
     */
    val args: DettaglioDomandaAltroGenitoreFragmentArgs by navArgs()

    /**
     * Non-null only between onCreateView and onDestroyView; showContent returns early outside that
     * window.
     */
    private var binding: ComposeItemBinding? = null

    /**
     * Snapshot state list read by the composition, so filling it redraws the attachment rows.
     */
    val allegati = mutableStateListOf<ElencoAllegati>()
    /**
     * The activity's view model, kept as its Lazy: the cards read it as sharedViewModel.value.
     */
    val sharedViewModel: Lazy<PagamentoViewModel> = activityViewModels()

    /**
     * Gateway settings read by call on the background thread; each must be assigned before
     * onCreate starts FetchDomandaTask, or the UninitializedPropertyAccessException ends up as
     * hasError.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoAllegati: String
    lateinit var nomeMetodoRicevuta: String
    lateinit var nomeMetodoRiepilogo: String
    lateinit var urlSgw: String
    lateinit var cookies: String
    lateinit var appVersion: String

    /**
     * Handed to every progress dialog as its task.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    val logTag = "DettaglioDomandaAltroGenitoreFragment"

    /**
     * Null until FetchDomandaTask parses a detail.
     */
    var domanda: DettaglioDomanda? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started once per fragment instance in onCreate, not in onViewCreated, so a view rebuilt
        // from the back stack reuses the loaded detail instead of loading it again.
        loadTask = FetchDomandaTask(args.idDomanda).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeItemBinding.inflate(inflater, container).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view recreated after the detail was loaded (back stack) is filled at once; on first
        // creation showContent runs from FetchElencoAllegatiTask.
        if (domanda != null) {
            showContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding gone, a later showContent call returns without touching the destroyed
        // view.
        binding = null
    }

    fun showContent() {
        // args.schede must hold a JSON array of Domanda.Scheda, or Gson throws JsonSyntaxException
        // here on the main thread; it is parsed again on every call.
        val schede: ArrayList<Domanda.Scheda> = Gson().fromJson(args.schede, SchedeTypeToken().type)
        // Returns when the view is gone, for example when FetchElencoAllegatiTask ends after
        // onDestroyView; onViewCreated calls showContent again once the view returns, because
        // domanda is set by then.
        val composeView = binding?.composeView as? ComposeView ?: return
        // Ties the composition to the view's lifecycle, so a rebuilt view gets a new composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                LazyColumn(content = AltroGenitoreLazyColumnContent(this@DettaglioDomandaAltroGenitoreFragment, schede))
            }
        }
    }

    /**
     * A named subclass, so Gson can read the generic list type at runtime.
     */
    class SchedeTypeToken : TypeToken<ArrayList<Domanda.Scheda>>()

    /**
     * No dialog is shown when the fragment is detached; the tag is the one hideProgress removes.
     */
    private fun showProgress(task: AsyncTask<Unit, Unit, Unit>) {
        activity?.let { activity ->
            ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), false)
                .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
        }
    }

    private fun hideProgress() {
        activity?.let { activity ->
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                // commitAllowingStateLoss lets the removal go through after the activity has saved
                // its state, where commit would throw IllegalStateException.
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Outcome flags shared by the tasks, in the order the dialogs check them.
     */
    abstract inner class GatewayTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Written on the background thread in doInBackground and read on the main thread in
         * onPostExecute, which AsyncTask runs only after doInBackground returns.
         */
        var response: String = ""
        var hasError = false
        var hasSegnalazione = false
        var sessionTerminated = false
        var segnalazione = Segnalazione()

        /**
         * Subclasses make their gateway calls here on the background thread; doInBackground sorts
         * any exception they throw.
         */
        abstract fun run()

        /**
         * Posts one gateway call with "idDomanda;<id>" as its parameters and reads the answer
         * with handler; response keeps the answer for the <Segnalazione> path.
         */
        fun call(metodo: String, idDomanda: String, handler: org.xml.sax.helpers.DefaultHandler) {
            val params = HashMap<String, String>()
            params["Servizio"] = serviceName
            params["Metodo"] = metodo
            params["Parametri"] = "idDomanda;$idDomanda"
            // Exceptions from the request or the parse propagate to doInBackground; response is
            // set before the parse, so the report reparse can still read it.
            response = HttpRequests.postForm(urlSgw, params, cookies, appVersion, "")
            HttpRequests.parseXml(response, handler)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // Each task opens its own progress dialog, with itself as the task.
            showProgress(this)
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked only before run starts.
                if (!isCancelled) run()
            } catch (ex: IOException) {
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {
                hasSegnalazione = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex1)
                }
                Log.e(logTag, "SAXException", ex)
            } catch (ex: ResponseException) {
                sessionTerminated = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute for a cancelled task, so no dialog is
         * shown and nothing is chained.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Loads the application detail; on success it chains into FetchElencoAllegatiTask.
     */
    inner class FetchDomandaTask(private val idDomanda: String) : GatewayTask() {
        /**
         * Filled during run; its domanda stays null when the answer holds no detail.
         */
        private val parser = DettaglioDomandaData()

        override fun run() {
            call(nomeMetodo, idDomanda, parser)
            // Runs only after the detail call and its parse succeed; an exception thrown here is
            // sorted the same way as one from the call.
            HttpRequests.fetchEndpoint(requireContext(), "piwik_auu_getdatidomanda")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            // Nothing is done when the fragment is detached.
            val activity = activity ?: return
            hideProgress()
            // Flags are checked in GatewayTask's order. The trailing 0 is the index passed to each
            // listener, where the attachment step passes 1 and the document tasks pass their
            // caseIndex.
            if (hasError) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", DettaglioAltroGenitoreErrorDialogListener(activity, this@DettaglioDomandaAltroGenitoreFragment, 0))
                    .show()
            } else if (sessionTerminated) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, AltroGenitoreDismissListener(this@DettaglioDomandaAltroGenitoreFragment, 0))
                    .show()
            } else if (hasSegnalazione) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", SegnalazioneDialogListener(activity, this@DettaglioDomandaAltroGenitoreFragment, 0))
                    .show()
            } else if (parser.domanda.also { domanda = it } != null) {
                // Started from the main thread to chain the attachment load; its own onPreExecute
                // opens a new progress dialog after this one has been hidden.
                FetchElencoAllegatiTask().execute()
            } else {
                // Reached when no flag is set but no detail was parsed.
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.msg_errore_generico))
                    .setCancelable(false)
                    .setPositiveButton("Ok", ErroreGenericoDialogListener(activity, this@DettaglioDomandaAltroGenitoreFragment))
                    .show()
            }
        }
    }

    /**
     * Loads the attachment list of the loaded application, then renders the screen.
     */
    inner class FetchElencoAllegatiTask : GatewayTask() {
        private val parser = AllegatiSaxHandler()

        override fun run() {
            // Uses the idDomanda of the detail stored by FetchDomandaTask, which starts this task
            // only after storing a non-null detail.
            call(nomeMetodoAllegati, domanda?.idDomanda ?: "", parser)
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            val activity = activity ?: return
            hideProgress()
            if (hasError) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", DettaglioAltroGenitoreErrorDialogListener(activity, this@DettaglioDomandaAltroGenitoreFragment, 1))
                    .show()
            } else if (sessionTerminated) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, AltroGenitoreDismissListener(this@DettaglioDomandaAltroGenitoreFragment, 1))
                    .show()
            } else if (hasSegnalazione) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", SegnalazioneDialogListener(activity, this@DettaglioDomandaAltroGenitoreFragment, 1))
                    .show()
            } else {
                // Cleared first, so a repeated load replaces the rows instead of adding to them;
                // the snapshot list redraws them.
                allegati.clear()
                allegati.addAll(parser.allegati ?: listOf())
                // Renders only after both loads have succeeded; returns early if the view is
                // already gone.
                showContent()
            }
        }
    }

    /**
     * Downloads a document of the application (caseIndex 2: the receipt, 3: the summary) and
     * saves it under "AssegnoTemporaneo". The screen stays open on every error.
     */
    abstract inner class DocumentoTask(private val caseIndex: Int) : GatewayTask() {
        /**
         * The content type, then Triple(content, file name from the answer, fallback name); null
         * when the answer held no document.
         */
        abstract val documento: Pair<String?, Triple<String?, String?, String>>?

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            val activity = activity ?: return
            hideProgress()
            // Same flag order as the other tasks, but the listeners receive caseIndex, which is 2
            // or 3.
            if (hasError) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", AltroGenitoreErrorListener(this@DettaglioDomandaAltroGenitoreFragment, caseIndex))
                    .show()
            } else if (sessionTerminated) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, AltroGenitoreDismissListener(this@DettaglioDomandaAltroGenitoreFragment, caseIndex))
                    .show()
            } else if (hasSegnalazione) {
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", AltroGenitoreLogListener(this@DettaglioDomandaAltroGenitoreFragment, caseIndex))
                    .show()
            } else {
                // Read once into a local, because the getter builds a new value on each read.
                val doc = documento
                if (doc != null) {
                    val (contentType, file) = doc
                    // "File/Pdf" gives .pdf, "image/png" gives .png, anything else .jpg.
                    val estensione = if (contentType == "File/Pdf") ".pdf" else if (contentType == "image/png") ".png" else ".jpg"
                    // The name passed on is nomeFile when present, else the fallback; for example,
                    // a receipt with content type "image/png" and no nomeFile gives ".png" and
                    // "ricevuta".
                    activity.saveDocumentToFile(file.first, "AssegnoTemporaneo", estensione, file.second ?: file.third)
                } else {
                    // Reached when no flag is set but the parser found no document.
                    MaterialAlertDialogBuilder(activity, 0)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.msg_errore_generico))
                        .setCancelable(false)
                        .setPositiveButton("Ok", AltroGenitoreErrorListener(this@DettaglioDomandaAltroGenitoreFragment, caseIndex))
                        .show()
                }
            }
        }
    }

    /**
     * The receipt of the application (any attachment row whose tag is not "RiepilogoDomanda").
     */
    inner class AllegatiTask : DocumentoTask(2) {
        /**
         * Filled during run; currentRicevuta stays null when the answer holds no receipt.
         */
        private val parser = RicevutaXmlHandler()

        override val documento
            get() = parser.currentRicevuta?.let { it.contentType to Triple(it.stream, it.nomeFile, "ricevuta") }

        override fun run() {
            // Same call shape as the other tasks, with nomeMetodoRicevuta as the method.
            call(nomeMetodoRicevuta, domanda?.idDomanda ?: "", parser)
        }
    }

    /**
     * The summary of the application (the attachment row tagged "RiepilogoDomanda").
     */
    inner class RiepilogoDomandaTask : DocumentoTask(3) {
        /**
         * Filled during run; currentRiepilogo stays null when the answer holds no summary.
         */
        private val parser = RiepilogoXmlHandler()

        override val documento
            get() = parser.currentRiepilogo?.let { it.contentType to Triple(it.stream, it.nomeFile, "riepilogo") }

        override fun run() {
            call(nomeMetodoRiepilogo, domanda?.idDomanda ?: "", parser)
        }
    }

    /**
     * One label and value pair of a card: each text gets its own centred row when it is non-null,
     * and a divider closes the pair.
     */
    @Composable
    fun ShowSections(firstText: String? = null, secondText: String? = null) {
        // When both texts are null, only the divider is drawn; a null label with a value shows
        // just the value row above the divider.
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            firstText?.let { text ->
                Row(horizontalArrangement = Arrangement.Center) {
                    Text(text = text, color = Color.Gray)
                }
            }
            secondText?.let { text ->
                Row(horizontalArrangement = Arrangement.Center) {
                    Text(text = text)
                }
            }
            Divider(
                modifier = Modifier.padding(top = 8.dp),
                color = Color.LightGray,
                thickness = 1.dp
            )
        }
    }
}
