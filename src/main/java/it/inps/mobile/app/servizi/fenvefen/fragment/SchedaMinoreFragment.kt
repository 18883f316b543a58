/*
 * Shows a Compose form inside a view-binding layout and first fills three lookup lists from the
 * backend. onCreate starts ListeTask, which posts one form request per list, in order, on a
 * background thread and parses each XML answer into its own handler. Back on the main thread, the
 * task either shows an error dialog that finishes the activity, or stores the results in the state
 * lists and sets the content. onViewCreated also sets the content when the parent types are
 * already loaded, so a recreated view shows the form without a new load. The MutableState fields
 * hold the form's answers, and the companion holds the confirm dialog and a radio list composable
 * for Lista items.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.base.ResponseXmlHandler
import app.fenvefen.ui.HiltServiceFragment
import assegno.SchedaMinoreFragmentInjector
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.SchedaMinoreActionListener
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.ComposeItemBinding
import app.xml9.ListaXmlHandler
import app.xml9.TipoGenitoreXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import it.inps.mobile.app.servizi.fenvefen.model.Richiedente
import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * One minor's sheet of the family-allowance application: the parent type, the minor's and the
 * other parent's tax codes, disability, the activity flags of an adult child and the
 * declarations. Confirming adds the child to the view model's figli and moves on to the
 * declarations (a master application exists) or to the payment step.
 */
class SchedaMinoreFragment : HiltServiceFragment() {

    /**
     * The component must implement SchedaMinoreFragmentInjector, otherwise the cast throws
     * ClassCastException.
     */
    override fun inject(component: Any) {
        (component as SchedaMinoreFragmentInjector).injectSchedaMinoreFragment(this)
    }

    /**
     * Log tag for the errors ListeTask catches and for the button presses of its error dialogs.
     */
    val TAG = "SchedaMinoreFragment"

    /**
     * Non-null only between onCreateView and onDestroyView. ListeTask checks it before setting
     * content, because the task can finish after the view is gone.
     */
    private var binding: ComposeItemBinding? = null

    /**
     * Passed to the progress dialog. Once the task is cancelled, doInBackground skips the requests
     * it has not started and call() skips parsing.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Scoped to the activity, so every step of the flow shares the same PagamentoViewModel
     * instance.
     */
    val viewModel: PagamentoViewModel by activityViewModels()

    /**
     * These lateinit request settings must be assigned before ListeTask's doInBackground reads
     * them. Reading one that is still unset throws UninitializedPropertyAccessException on the
     * background thread, and the catch-all turns it into the generic error.
     */
    lateinit var appVersion: String
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoGetDomanda: String
    lateinit var nomeMetodoGetListaTipiGenitore: String
    lateinit var nomeMetodoGradiDisabilita: String
    lateinit var nomeMetodoMotiviGenitoreUnico: String

    /** The applicant; its idMaster picks the next step after confirming. */
    var richiedente: Richiedente? = null

    /** Parent types from the service, behind the "Seleziona" placeholder at index 0. */
    val tipiGenitore = mutableStateListOf(TipoGenitore("-1", "Seleziona"))
    /**
     * Filled only after a successful load, and cleared first, so a repeated load does not
     * duplicate entries.
     */
    val gradiDisabilita = mutableStateListOf<Lista>()
    val motiviGenitoreUnico = mutableStateListOf<Lista>()

    /**
     * On every composition the form replaces this object with its rememberSaveable state, so this
     * first instance matters only before the form first composes.
     */
    var selectedOptionText: MutableState<TipoGenitore> = mutableStateOf(TipoGenitore("-1", "Seleziona"))
    val codiceFiscale = mutableStateOf("")
    val codiceFiscaleAltroGenitore = mutableStateOf("")
    /**
     * A Lista item counts as selected only when its codice equals this string, so the default "1"
     * preselects an item only if some item has that code.
     */
    val gradoDisabilita = mutableStateOf("1")
    val motivoUnico = mutableStateOf("1")
    val genitoreUnico = mutableStateOf("")
    val annoFrequentato = mutableStateOf("")
    val inputText = mutableStateOf("")
    val stringR = mutableStateOf("")
    val dataCalcolataCf = mutableStateOf("")
    val dataCompimento18Anni = mutableStateOf("")
    val ripartizioneCodice = mutableStateOf("")
    val ripartizioneEnabled = mutableStateOf(true)

    val dichiarazioneCaricoFiscale = mutableStateOf(true)
    val dichiarazioneAttiva = mutableStateOf(false)
    val dichiarazioneArt4 = mutableStateOf(false)
    val dichiarazioneArt5 = mutableStateOf(false)
    val disabile = mutableStateOf(false)
    val frequentoCorso = mutableStateOf(false)
    val svolgoTirocinio = mutableStateOf(false)
    val registratoDisoccupato = mutableStateOf(false)
    val servizioCivile = mutableStateOf(false)
    val flagDefault = mutableStateOf(true)
    val flagH = mutableStateOf(false)
    val flagS = mutableStateOf(true)
    val flagT = mutableStateOf(false)
    val oltre21Anni = mutableStateOf(false)
    val tra18e21Anni = mutableStateOf(false)
    val diciottoAnniNelPeriodo = mutableStateOf(false)
    val verificaMaggiorenne = mutableStateOf(false)

    /**
     * These accessors expose the state values as plain booleans, so callers need not unwrap the
     * MutableState.
     */
    fun isDisabile(): Boolean = disabile.value

    fun setDisabile(value: Boolean) {
        disabile.value = value
    }

    fun isFrequentoCorso(): Boolean = frequentoCorso.value

    fun isSvolgoTirocinio(): Boolean = svolgoTirocinio.value

    fun isRegistratoDisoccupato(): Boolean = registratoDisoccupato.value

    fun isServizioCivile(): Boolean = servizioCivile.value

    fun isDichiarazioneAttiva(): Boolean = dichiarazioneAttiva.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before any view exists. Whichever comes last, the load or onViewCreated, sets
        // the content: onViewCreated does so only once the list holds more than the placeholder,
        // and onPostExecute only while binding is non-null.
        loadTask = ListeTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeItemBinding.inflate(inflater, container)
        // The !! cannot fail here, because binding was assigned on the line before.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not retained, and so onPostExecute sees that there is
        // no view to set content on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // More than one entry means the service's types were added after the placeholder, so
        // ListeTask has already succeeded. With only the placeholder, the task's onPostExecute
        // sets the content instead.
        if (tipiGenitore.size > 1) {
            setupComposeContent()
        }
    }

    private fun setupComposeContent() {
        (binding!!.composeView as ComposeView).apply {
            // The composition is disposed with the fragment's view lifecycle, not the fragment's.
            // A return from the back stack therefore composes afresh over the same state fields.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The fragment itself is passed in, so the form reads and writes the fragment's
                // state objects directly.
                SchedaMinoreForm(this@SchedaMinoreFragment)
            }
        }
    }

    /**
     * Loads the parent types, the disability grades and the single-parent reasons, one call each,
     * then shows the sheet.
     */
    inner class ListeTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Each request has its own handler. The two ListaXmlHandler instances keep the grades and
         * the reasons apart.
         */
        val tipiHandler = TipoGenitoreXmlHandler()
        val gradiHandler = ListaXmlHandler()
        val motiviHandler = ListaXmlHandler()
        var segnalazione = Segnalazione()
        /**
         * These outcome flags are written in the background and read in onPostExecute. The first
         * flag that is set decides the dialog, so hasError wins over sessionExpired and
         * hasParseError.
         */
        var hasError = false
        var hasParseError = false
        var sessionExpired = false
        /**
         * Holds the last raw answer, so after a SAXException the answer that failed can be parsed
         * again as a report.
         */
        var response: String = ""

        override fun onPreExecute() {
            super.onPreExecute()
            // activity is null once the fragment is detached, and then no progress dialog is
            // shown.
            val activity = activity
            if (activity != null) {
                // loadTask is still null here, because execute() runs onPreExecute before it
                // returns and only then is its result assigned. That is why the code falls back to
                // this.
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask ?: this, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
        }

        /**
         * A new form map is built for each request. Each call overwrites response, so after an
         * exception it holds the answer of the request that failed.
         */
        private fun call(metodo: String, handler: org.xml.sax.helpers.DefaultHandler) {
            val data: MutableMap<String, String> = HashMap()
            data["Servizio"] = serviceName
            data["Metodo"] = metodo
            response = HttpRequests.postForm(urlSgw, data, cookies, appVersion, "")
            // A cancel that arrives during the request skips parsing and leaves the handler's
            // lists as they were.
            if (!isCancelled) HttpRequests.parseXml(response, handler)
        }

        override fun doInBackground(vararg params: Unit?) {
            try {
                // The three requests run in order, and the first exception stops the rest. For
                // example, a failure on the grades means the reasons are never requested.
                if (!isCancelled) call(nomeMetodoGetListaTipiGenitore, tipiHandler)
                if (!isCancelled) call(nomeMetodoGradiDisabilita, gradiHandler)
                if (!isCancelled) call(nomeMetodoMotiviGenitoreUnico, motiviHandler)
            } catch (e: IOException) {
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
            } catch (e: ResponseException) {
                // A ResponseException is treated as an expired session, and nothing is logged.
                sessionExpired = true
            } catch (e: Exception) {
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            // When the fragment is detached, the results are dropped: no dialog is shown and no
            // content is set.
            val activity = activity ?: return
            // The progress dialog is found by the same tag that onPreExecute used.
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commit()
            }
            if (hasError) {
                // None of the error dialogs can be cancelled, and their button finishes the
                // activity, so the sheet is never shown after a failed load.
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.MessageDialogError)
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ -> activity.finish(); Log.i(TAG, "erroreGenerico") }
                    .create().show()
            } else if (sessionExpired) {
                // Unlike the other two errors, this one sets result code 403 for the caller before
                // finishing.
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> activity.setResult(403); activity.finish() }
                    .create().show()
            } else if (hasParseError) {
                // Shows the service's own descrizione when the report had one, otherwise the
                // generic message.
                MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(R.string.attenzione)
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ -> activity.finish(); Log.i(TAG, "segnalazione") }
                    .create().show()
            } else {
                // The types are appended after the placeholder, so index 0 stays the placeholder,
                // and a null list from the handler adds nothing. Unlike the two lists below, this
                // list is not cleared first.
                tipiGenitore.addAll(tipiHandler.tipiGenitore ?: arrayListOf())
                gradiDisabilita.clear()
                gradiDisabilita.addAll(gradiHandler.liste)
                motiviGenitoreUnico.clear()
                motiviGenitoreUnico.addAll(motiviHandler.liste)
                // Content is set only if the view still exists. Otherwise onViewCreated sets it
                // later, because tipiGenitore now has more than one entry.
                if (binding != null) setupComposeContent()
            }
        }
    }

    companion object {
        /**
         * The same code as the placeholder TipoGenitore entry.
         */
        const val DEFAULT_CODE = "-1"

        /**
         * Asks to confirm the sheet; its OK button adds the child and goes on (kind 0 of
         * SchedaMinoreActionListener), with idMaster choosing the next screen.
         */
        @JvmStatic
        fun showOpzioniDialog(fragment: SchedaMinoreFragment, activity: Activity, idMaster: String?) {
            // The positive button gets a null listener here and its real one after show().
            // getButton returns null until the dialog is shown, and a listener set directly on the
            // button stops the dialog from closing on its own.
            val dialog = MaterialAlertDialogBuilder(activity, 0)
                .setTitle(R.string.attenzione)
                .setMessage(R.string.fenvefen_conferma_scheda_figlio)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel) { d: DialogInterface, _ -> d.dismiss() }
                .create()
            dialog.show()
            // A null idMaster is passed on as "0".
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(SchedaMinoreActionListener(dialog, fragment, idMaster ?: "0", 0))
        }

        /**
         * One radio button per item; the selected one is the item whose codice equals codiceState.
         */
        @JvmStatic
        @Composable
        fun RadioListaContent(
            listaItems: List<Lista>,
            codiceState: MutableState<String>,
            enabled: Boolean,
            onSelected: (String) -> Unit
        ) {
            Column {
                // An item with a null codice never appears selected, because codiceState holds a
                // non-null String. Tapping such an item reports "" to onSelected.
                listaItems.forEach { item ->
                    Row(
                        Modifier.selectable(
                            selected = codiceState.value == item.codice,
                            enabled = enabled,
                            onClick = { onSelected(item.codice ?: "") }
                        )
                    ) {
                        // Both the row and the button call onSelected, so a tap on the label acts
                        // like a tap on the circle, and enabled = false blocks both.
                        RadioButton(
                            selected = codiceState.value == item.codice,
                            onClick = { onSelected(item.codice ?: "") },
                            enabled = enabled
                        )
                        // A null description shows as an empty label.
                        Text(item.descrizione ?: "")
                    }
                }
            }
        }
    }
}

/**
 * The sheet: title, the parent-type question and its menu, then, once a parent type other than
 * the placeholder is chosen, the other parent's tax code.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SchedaMinoreForm(fragment: SchedaMinoreFragment) {
    // The whole form scrolls as one column, with 8 dp between rows.
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        Arrangement.spacedBy(8.dp)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.fenvefen_scheda_figlio), color = colorResource(R.color.colorPrimary),
                fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1
            )
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // maxLines 2 lets the question wrap once, and any longer text is cut.
            Text(stringResource(R.string.assegnotemporaneo_presento_domanda), fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2)
        }
        // rememberSaveable keeps whether the menu is open across configuration changes.
        val expanded = rememberSaveable { mutableStateOf(false) }
        // Reassigned on every pass, so the fragment holds the state of the latest composition.
        fragment.selectedOptionText = rememberSaveable { mutableStateOf(fragment.tipiGenitore[0]) }
        // A tap on the box toggles the menu, and the read-only text field only shows the current
        // choice.
        ExposedDropdownMenuBox(expanded.value, { expanded.value = !expanded.value }, Modifier.fillMaxWidth()) {
            // When descrizione is null, toString() shows the text "null".
            TextField(
                fragment.selectedOptionText.value.descrizione.toString(), {}, Modifier.fillMaxWidth(),
                readOnly = true, label = { Text("") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
                maxLines = 1, colors = ExposedDropdownMenuDefaults.textFieldColors()
            )
            // Tapping outside only closes the menu, while choosing an item also stores it in the
            // fragment's state.
            ExposedDropdownMenu(expanded.value, { expanded.value = false }, Modifier.fillMaxWidth()) {
                // The placeholder at index 0 is listed too, so picking it again hides the other
                // parent's field.
                fragment.tipiGenitore.forEach { item ->
                    DropdownMenuItem({
                        fragment.selectedOptionText.value = item
                        expanded.value = false
                    }, Modifier.fillMaxWidth()) {
                        Text(item.descrizione.toString())
                    }
                }
            }
        }
        // The other parent's tax code shows only when the selected option differs from
        // tipiGenitore[0].
        AnimatedVisibility(fragment.selectedOptionText.value != fragment.tipiGenitore[0]) {
            Column {
                // Leading and trailing spaces are dropped both as the user types and on display,
                // while inner spaces stay. Capitalization is only a keyboard hint, so lowercase
                // letters still get through.
                TextField(
                    fragment.codiceFiscaleAltroGenitore.value.trim(),
                    { fragment.codiceFiscaleAltroGenitore.value = it.trim() },
                    Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.assegnotemporaneo_codice_fiscale_altro_genitore)) },
                    keyboardOptions = KeyboardOptions(KeyboardCapitalization.Characters), singleLine = true
                )
                Spacer(Modifier.height(4.dp))
            }
        }
    }
}
