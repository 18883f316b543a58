/*
 * Builds and sends an application from a summary screen. onCreateView inflates the binding, and
 * onViewCreated reads the user data from default shared preferences and hosts Compose content in
 * the binding's ComposeView. RiepilogoItem and TitilliumText are the composable building blocks.
 * SubmitTask turns the activity-scoped PagamentoViewModel into one "key;value|" parameter string
 * and posts it through HttpRequests, then parses the XML reply off the main thread. Its
 * onPostExecute removes the progress dialog and shows one dialog, picked by flags that
 * doInBackground set.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import app.fenvefen.ui.BaseRiepilogoFragment
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.TitilliumTextViewFactory
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.ComposeItemBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.RisultatiDomanda
import it.inps.mobile.app.tablet.R
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import androidx.preference.PreferenceManager
import app.xml9.RisultatiDomandaXmlHandler
import app.xml9.SegnalazioneXmlHandler
import java.io.IOException
import org.xml.sax.SAXException

class RiepilogoFragment : BaseRiepilogoFragment() {

    /**
     * Every Log call in the fragment and in SubmitTask uses this tag, and logTag exposes it
     * read-only.
     */
    private val tag = "RiepilogoFragment"
    val logTag get() = tag
    /**
     * Being activity-scoped, this view model is shared with the hosting activity and its other
     * fragments, so SubmitTask reads whatever values they stored in it when it runs.
     */
    val viewModel by activityViewModels<PagamentoViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView; the !! in onViewCreated depends on
     * onCreateView having run first.
     */
    private var binding: ComposeItemBinding? = null
    /**
     * These lateinit values are read inside the try of doInBackground, so if one was never
     * assigned the UninitializedPropertyAccessException is caught by the generic catch and
     * reported as hasIoError.
     */
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String
    /**
     * Holds the last parsed result; it is assigned only when SubmitTask reaches its final branch,
     * and can be null there too.
     */
    var risultatiDomanda: RisultatiDomanda? = null
    /**
     * onPreExecute passes this to the progress dialog at the moment execute() is called, so it
     * sees whatever was assigned before that call.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedIndex == "0"
        val matricola = PreferenceManager.getDefaultSharedPreferences(view.context).getString("textCFperservizi", "")
        // The stored value must hold the fiscal code and the province code separated by ';', e.g.
        // "ABC;RM" gives cf "ABC" and provinciaCodice "RM"; the empty default splits to [""], so
        // index 1 throws IndexOutOfBoundsException.
        val dataUtente = PreferenceManager.getDefaultSharedPreferences(view.context).getString("KEY_DATI_UTENTE", "") ?: ""
        val cf = dataUtente.split(";")[0]
        val provinciaCodice = dataUtente.split(";")[1]
        val composeView = binding!!.composeView as ComposeView
        // Ties disposal of the composition to the destruction of the view tree's lifecycle owner,
        // which here is the fragment's view lifecycle, not to window detachment.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // MdcTheme carries the Material Components theme of the context into Compose, and
            // setDefaultFontFamily makes the theme's font the default for text.
            MdcTheme(setDefaultFontFamily = true) {
                RiepilogoContent(fragment = this, cf, provinciaCodice, matricola)
            }
        }
    }

    /**
     * The returned root becomes the fragment's view and is the view that onViewCreated later
     * receives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ComposeItemBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the fragment keeps no reference to the destroyed view hierarchy, and any
        // later binding!! access throws.
        binding = null
    }

    @Composable
    fun TitilliumText(text: String) {
        // remember(text) keeps one factory per text value, and the wrapping lambda casts the
        // factory's output to View because AndroidView needs a View-returning factory.
        AndroidView(factory = remember(text) { TitilliumTextViewFactory(text) }.let { f -> { context: Context -> f(context) as View } })
    }

    @Composable
    fun RiepilogoItem(
        label: String? = null,
        value: String? = null,
        labelTrailing: (@Composable () -> Unit)? = null,
        valueTrailing: (@Composable () -> Unit)? = null
    ) {
        // Each item gets 8dp padding with 4dp between its rows and always ends with a divider,
        // even when both label and value are null.
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A row is drawn only for non-null text. The weighted Spacer takes the free width,
            // which pushes the trailing composable to the right edge.
            if (label != null) {
                Row {
                    Text(text = label, color = Color.Gray)
                    Spacer(Modifier.weight(1f))
                    labelTrailing?.invoke()
                }
            }
            if (value != null) {
                Row {
                    Text(text = value)
                    Spacer(Modifier.weight(1f))
                    valueTrailing?.invoke()
                }
            }
            Divider(modifier = Modifier.padding(top = 8.dp), color = Color.LightGray, thickness = 1.dp)
        }
    }

    // Serializza i figli nel formato "chiave_indice;valore|"
    private fun buildFigliString() = buildString {
        // Indices start at 1, so with two children the string holds a block of keys ending in _1
        // followed by a block ending in _2, and every pair ends with '|'.
        viewModel.figli.forEachIndexed { index, figlio ->
            val idx = index + 1
            // disabile is sent as "1"/"0" and the other booleans as "true"/"false". motivo is
            // filled only when genitoreUnico is "2". pagaSoloRichiedente passes "0", "1" or "2"
            // through and is empty for any other value. genitore_CodiceFiscale is always empty. A
            // null field is appended as the text "null".
            append("codiceFiscaleFiglio_$idx").append(';').append(figlio.codiceFiscale).append('|')
                .append("tipoGenitore_$idx").append(';').append(figlio.tipoGenitore.codice).append('|')
                .append("disabile_$idx").append(';').append(if (figlio.isDisabile) "1" else "0").append('|')
                .append("dichiarazioneCaricoFiscale_$idx").append(';').append(figlio.dichiarazioneCaricoFiscale).append('|')
                .append("gradoDisabile_$idx").append(';').append(figlio.gradoDisabilita).append('|')
                .append("dichiarazioneMaggiorenneFrequentaCorso_$idx").append(';').append(figlio.isFrequentoCorso).append('|')
                .append("dichiarazioneMaggiorenneTirocinio_$idx").append(';').append(figlio.isSvolgoTirocinio).append('|')
                .append("dichiarazioneMaggiorenneDisoccupato_$idx").append(';').append(figlio.isRegistratoDisoccupato).append('|')
                .append("dichiarazioneMaggiorenneServizioCivile_$idx").append(';').append(figlio.isServizioCivile).append('|')
                .append("dichiarazioniStatoNucleo_$idx").append(';').append(figlio.dichiarazioneStatoNucleo).append('|')
                .append("altroGenitore_CodiceFiscale_$idx").append(';').append(figlio.codiceFiscaleAltroGenitore).append('|')
                .append("genitoreUnico_$idx").append(';').append(figlio.genitoreUnico).append('|')
                .append("motivo_$idx").append(';').append(if (figlio.genitoreUnico == "2") figlio.motivoUnico else "").append('|')
                .append("genitore1_$idx").append(';').append(figlio.genitore1).append('|')
                .append("genitore2_$idx").append(';').append(figlio.genitore2).append('|')
                .append("dichiarazioneArt4_$idx").append(';').append(if (figlio.dichiarazioneArt4) figlio.dichiarazioneArt4 else "").append('|')
                .append("dichiarazioneArt5_$idx").append(';').append(if (figlio.dichiarazioneArt5) figlio.dichiarazioneArt5 else "").append('|')
                .append("dichiarazioniInCasoDiModifica_$idx").append(';').append(if (figlio.isImpegnoModificaDati) figlio.isImpegnoModificaDati else "").append('|')
                .append(
                    when (figlio.modalitaRiparatizione) {
                        "0" -> "pagaSoloRichiedente_$idx;0|"
                        "1" -> "pagaSoloRichiedente_$idx;1|"
                        "2" -> "pagaSoloRichiedente_$idx;2|"
                        else -> "pagaSoloRichiedente_$idx;|"
                    }
                )
                .append("soloPeriodoMinorenne_$idx").append(';').append(figlio.isSoloPeriodoMinorenne).append('|')
                .append("genitore_CodiceFiscale_$idx;|")
                .append("genitoreAffidatarioEsclusivo_$idx").append(';').append(figlio.isGenitoreEsclusivo).append('|')
                .append("dettaglioIBAN_$idx").append(';').append(figlio.dettaglioIBAN).append('|')
                .append("ibanEsteroFigli_$idx").append(';').append(figlio.ibanEsteroFigli).append('|')
                .append("pagamentoFigli_$idx").append(';').append(figlio.pagamentoFigli).append('|')
                .append("newFiglio_$idx").append(';').append(figlio.isNewFiglio).append('|')
        }
    }

    /**
     * As an inner class it reads the fragment's fields and viewModel. The flags it sets in
     * doInBackground are read in onPostExecute, which AsyncTask runs on the main thread after the
     * background work.
     */
    inner class SubmitTask : AsyncTask<Unit, Unit, Unit>() {

        private var hasIoError = false
        private var hasSaxError = false
        private var sessionExpired = false
        private var response: String = ""
        /**
         * onPreExecute replaces this with a new handler, so each run parses into fresh state.
         */
        private var result: RisultatiDomandaXmlHandler = RisultatiDomandaXmlHandler()
        /**
         * Filled only when the result parse throws SAXException and the same body then parses as a
         * report.
         */
        private var report: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val activity = this@RiepilogoFragment.activity
            if (activity != null) {
                // The dialog is shown under the tag "progressDialogFragmentForTask", the same tag
                // onPostExecute uses to find and remove it. No dialog is shown when the fragment
                // has no activity.
                ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = RisultatiDomandaXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // A task cancelled before this point skips the request entirely, and AsyncTask
                // then calls onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    // The form sends three fields: Servizio and Metodo name the remote operation,
                    // and Parametri carries the whole serialized application.
                    val map = hashMapOf(
                        Pair("Servizio", serviceName),
                        Pair("Metodo", nomeMetodo),
                        Pair(
                            "Parametri",
                            buildString {
                                // Top-level parameters use the same "key;value|" format as the
                                // per-child block. idMaster is sent empty when selectedIndex is "0".
                                append("idMaster;").append(if (viewModel.selectedIndex != "0") viewModel.selectedIndex else "").append('|')
                                    .append("dettaglio;").append(viewModel.datiPagamento.iban).append('|')
                                    .append("iban;").append(viewModel.datiPagamento.paese.id).append('|')
                                    .append("pagamento;").append(viewModel.datiPagamento.modalitaPagamento.codice).append('|')
                                    .append("cittadinanza;1|privacy;1|")
                                    .append("numeroFigli;").append(viewModel.fieldValues.size).append('|')
                                    .append(buildFigliString())
                            }
                        ))
                    // The body is kept in response so that the SAXException branch can parse it
                    // again as an error report; if postForm throws, response keeps its previous
                    // value, "" on the first run.
                    response = HttpRequests.postForm(urlSgw, map, cookies, appVersion, "")
                    if (!isCancelled) {
                        // A SAXException here means the body is not the expected result document,
                        // and the catch below then tries it as a Segnalazione.
                        HttpRequests.parseXml(response, result)
                    }
                    // This runs only after the post raised nothing. Any exception it throws lands
                    // in its own catch below, is logged and does not change the outcome.
                    try {
                        HttpRequests.fetchEndpoint(requireContext(), "piwik_auu_inseriscidomanda")
                    } catch (e: Exception) {
                        Log.e(tag, "Exception", e)
                    }
                }
            } catch (e: IOException) {
                // The flag is checked first in onPostExecute, so an I/O failure always ends in the
                // generic error dialog.
                response = ""
                hasIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // If the second parse also fails, hasIoError is set as well. Because onPostExecute
                // checks hasIoError before hasSaxError, the user then sees the generic message,
                // not the report.
                hasSaxError = true
                try {
                    val handler = SegnalazioneXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    report = handler.buildSegnalazione()
                } catch (e1: Exception) {
                    hasIoError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (s: ResponseException) {
                // Only this flag is set, so onPostExecute shows the session-ended dialog unless an
                // I/O flag is also set.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other exception, including runtime errors raised while building the
                // parameters, is handled like an I/O failure.
                response = ""
                hasIoError = true
                Log.e(tag, "Exception", e)
            }
        }

        /**
         * After cancel() this runs instead of onPostExecute, so no outcome dialog is shown and
         * only a log line is written.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")
            // Returns early, showing no dialog, when the fragment is no longer attached to an
            // activity.
            val activity = this@RiepilogoFragment.activity ?: return
            val transaction = activity.supportFragmentManager.beginTransaction()
            // The transaction is committed only when the tagged progress dialog is found.
            val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialog != null) {
                transaction.remove(progressDialog)
                transaction.commit()
            }
            // Outcomes are checked in the order I/O, session, SAX, then the parsed result. For
            // example, a SAX error whose report parse also failed has both flags set and shows the
            // generic error.
            if (hasIoError) {
                //httpError
                MaterialAlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ -> }
                    .create()
                    .show()
            } else if (sessionExpired) {
                // The positive button only dismisses; the user stays on this screen.
                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            } else if (hasSaxError) {
                //segnalazioneError
                val message = report.descrizione
                // Falls back to the generic error text when the report has no descrizione, for
                // example when it kept its default.
                MaterialAlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ -> }
                    .create()
                    .show()
            } else {
                // May be null when parsing produced no result, and it is stored on the fragment
                // either way.
                val risultati = result.currentRisultatiDomanda
                risultatiDomanda = risultati
                // Success needs an esito that starts with "WS-OK" ignoring case, so "ws-ok" passes
                // while a null esito fails.
                if (risultati != null && risultati.esito?.startsWith("WS-OK", true) == true) {
                    MaterialAlertDialogBuilder(requireActivity())
                        .apply {
                            setTitle(R.string.attenzione)
                            setCancelable(false)
                            // The application and protocol numbers are formatted into the string
                            // resource. Confirming closes the whole activity, which ends the flow.
                            setMessage(getString(R.string.assegnotemporaneo_domanda_inviata, risultatiDomanda?.numeroDomanda, risultatiDomanda?.numeroProtocollo))
                            setPositiveButton(android.R.string.ok) { d, which ->
                                activity.finish()
                            }
                            show()
                        }
                } else {
                    //Errore servizio
                    val titolo = getString(R.string.attenzione)
                    val stringVal = getString(R.string.msg_errore_generico)
                    // Reached for a null result or any esito other than WS-OK; this dialog only
                    // dismisses and leaves the screen open for another attempt.
                    val dialog = MaterialAlertDialogBuilder(activity)
                        .setTitle(titolo)
                        .setMessage(stringVal)
                        .setCancelable(false)
                        .setPositiveButton("Ok") { _, _ -> }
                        .create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }
    }
}
