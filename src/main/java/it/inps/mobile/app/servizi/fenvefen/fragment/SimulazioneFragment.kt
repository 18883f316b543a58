/*
 * Collects household and income figures in a Compose form, sends them to a remote service, and
 * shows the simulated amount it returns. Every form input lives in a Compose state field on the
 * fragment, and SimulazioneContent renders those fields. SimulazioneTask reads them off the main
 * thread and posts them as one parameter string. It then parses the XML reply and shows a result
 * or error dialog. A progress dialog is shown under a fixed tag before the request and removed by
 * that same tag afterwards. The lateinit request settings must be assigned before the task
 * executes.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import app.login.spid.DispatchDialogClickListener as ErrorDialogListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import app.ui.binding.ComposeItemBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Simulazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Locale
import app.click.DialogClickHandler as DialogActionListener
import listeners.ViewActionListener
import org.xml.sax.SAXException
import app.xml9.SimulazioneXmlHandler
import model2.BaseServiceFragment
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.SimulazioneContent
import app.fenvefen.ui.SimulazioneErrorListener
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.HttpRequests
import app.xml9.SegnalazioneXmlHandler

class SimulazioneFragment : BaseServiceFragment() {

    /**
     * Read only inside doInBackground, like the other lateinit settings below. If one is still
     * unassigned, the UninitializedPropertyAccessException falls into the generic Exception branch
     * and the user sees the generic error dialog.
     */
    lateinit var cookies: String

    lateinit var urlSgw: String

    lateinit var appVersion: String

    lateinit var serviceName: String

    lateinit var nomeMetodoSimulazione: String

    /**
     * Non-null only between onCreateView and onDestroyView. onViewCreated relies on that window
     * for its non-null assertion.
     */
    var binding: ComposeItemBinding? = null

    val logTag: String = "SimulazioneFragment"
    /**
     * Filled in onPostExecute from the parsed reply. It stays null until a successful simulation
     * arrives.
     */
    var simulazione: Simulazione? = null

    private val viewModel: PagamentoViewModel by activityViewModels()

    /**
     * Counts and amounts are kept as the raw text the user typed and are sent unchanged, apart
     * from the decimal swap for amounts. A field the user never touches is sent as an empty value,
     * for example "numFigliMinorenni;" with nothing after the semicolon.
     */
    val numFigliMinorenni = mutableStateOf("")
    val numFigliMinorenniDisabiliNonAutosuff = mutableStateOf("")
    val numFigliMinorenniDisabiliGravi = mutableStateOf("")
    val numFigliMinorenniDisabiliMedi = mutableStateOf("")
    val numFigliUnder21 = mutableStateOf("")
    val numFigliUnder21Disabili = mutableStateOf("")
    val numFigliOver21Disabili = mutableStateOf("")
    val madreUnder21 = mutableStateOf(false)
    val iseePresente = mutableStateOf(false)
    val iseeValore = mutableStateOf("")
    val dichiarazioneArt5 = mutableStateOf(false)
    val nucleoEntrambiGenitori = mutableStateOf(false)
    val redditoGenitore1 = mutableStateOf("")
    val redditoGenitore2 = mutableStateOf("")
    val isrValore = mutableStateOf("")
    val dichiarazioneArt4 = mutableStateOf(false)
    val formEnabled = mutableStateOf(true)
    /**
     * True while no child aged 18 or more is counted; SimulazioneContent shows the young-mother
     * checkbox only then.
     */
    val nessunFiglioMaggiorenne = mutableStateOf(true)

    /**
     * Uppercasing with Locale.ROOT keeps the label the same on every device language, instead of
     * following locale-specific case rules.
     */
    @Composable
    fun ActionButton(testo: String, onClick: () -> Unit) {
        Button(
            onClick = onClick,
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp).widthIn(min = 330.dp)
        ) {
            Text(text = testo.uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
        }
    }

    /**
     * Stateless field: it shows whatever value it is given. The caller's onValueChange must write
     * back into the state, or typing has no visible effect. The number box sits on the left and
     * the bold label on the right.
     */
    @Composable
    fun ValueField(testo: String, value: String, onValueChange: (String) -> Unit) {
        Row(modifier = Modifier.padding(8.dp).fillMaxWidth()) {
            Column {
                TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.width(100.dp),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    placeholder = { Text("0") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.White,
                        unfocusedIndicatorColor = Color.Gray
                    )
                )
            }
            Column {
                Text(text = testo, modifier = Modifier.padding(start = 16.dp), fontWeight = FontWeight.Bold)
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Keeps the binding so onViewCreated can reach the ComposeView inside the same inflated
        // layout.
        this.binding = ComposeItemBinding.inflate(layoutInflater, viewGroup)
        val root = this.binding!!.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held by the fragment,
        // which can outlive its view.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val composeView: ComposeView = this.binding!!.composeView as ComposeView
        // Disposes the composition when the view tree's lifecycle owner is destroyed, which ties
        // the Compose content to the fragment's view rather than to the fragment itself.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            SimulazioneContent(this@SimulazioneFragment)
        }
    }

    /**
     * One request per instance. onPreExecute shows progress on the main thread, doInBackground
     * sends and parses off it, and onPostExecute chooses the dialog from the flags set in the
     * background.
     */
    inner class SimulazioneTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Failure flags are set in doInBackground and read in onPostExecute. More than one can be
         * true at once, for example a SAX failure whose fallback parse also fails.
         */
        var hasError: Boolean = false

        var hasSaxError: Boolean = false

        var sessionExpired: Boolean = false
        var responseBody: String = ""
        var responseHandler: SimulazioneXmlHandler = SimulazioneXmlHandler()
        /**
         * Replaced only when a SAX failure is re-parsed as a Segnalazione; otherwise it stays at
         * its default instance.
         */
        var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            val fragment = this@SimulazioneFragment
            val logTag = fragment.logTag
            Log.d(logTag, "doInBackground")
            try {
                // Skips the whole request if the task was cancelled before the background work
                // began.
                if (!this.isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = fragment.serviceName
                    map["Metodo"] = fragment.nomeMetodoSimulazione
                    // Parameters are sent as "name;value" pairs separated by '|'
                    map["Parametri"] = "dichiarazioneArt4;" + fragment.dichiarazioneArt4.value +
                        "|dichiarazioneArt5;" + fragment.dichiarazioneArt5.value +
                        "|iSEEPresente;" + fragment.iseePresente.value +
                        "|iSEEValore;" + fragment.iseeValore.value.replace(".", ",") +
                        "|iSRValore;" + fragment.isrValore.value.replace(".", ",") +
                        "|madreUnder21;" + fragment.madreUnder21.value +
                        "|nucleoEntrambiGenitori;" + fragment.nucleoEntrambiGenitori.value +
                        "|numFigliMinorenni;" + fragment.numFigliMinorenni.value +
                        "|numFigliMinorenniDisabiliGravi;" + fragment.numFigliMinorenniDisabiliGravi.value +
                        "|numFigliMinorenniDisabiliMedi;" + fragment.numFigliMinorenniDisabiliMedi.value +
                        "|numFigliMinorenniDisabiliNonAutosuff;" + fragment.numFigliMinorenniDisabiliNonAutosuff.value +
                        "|numFigliOver21Disabili;" + fragment.numFigliOver21Disabili.value +
                        "|numFigliUnder21;" + fragment.numFigliUnder21.value +
                        "|numFigliUnder21Disabili;" + fragment.numFigliUnder21Disabili.value +
                        "|redditoGenitore1;" + fragment.redditoGenitore1.value.replace(".", ",") +
                        "|redditoGenitore2;" + fragment.redditoGenitore2.value.replace(".", ",")
                    // Decimal points in amounts are turned into commas and booleans are written as
                    // true/false. For example, iseeValore "15000.50" goes out as
                    // "iSEEValore;15000,50".
                    this.responseBody = HttpRequests.postForm(fragment.urlSgw, map, fragment.cookies, fragment.appVersion, "")
                    // A cancellation during the network call skips parsing. onPostExecute is then
                    // not invoked, because AsyncTask calls onCancelled instead.
                    if (!this.isCancelled) {
                        HttpRequests.parseXml(this.responseBody, this.responseHandler)
                    }
                    // Reached only when posting and parsing raised nothing. requireContext throws
                    // if the fragment is detached, and that lands in the generic branch as an
                    // error.
                    HttpRequests.fetchEndpoint(fragment.requireContext(), "piwik_auu_simularata")
                }
            } catch (e1: IOException) {
                this.responseBody = ""
                this.hasError = true
                Log.e(logTag, "IOException", e1)
            } catch (e2: SAXException) {
                this.hasSaxError = true
                try {
                    val segnalazioneHandler = SegnalazioneXmlHandler()
                    HttpRequests.parseXml(this.responseBody, segnalazioneHandler)
                    this.segnalazione = segnalazioneHandler.segnalazione
                } catch (e: Exception) {
                    this.hasError = true
                    Log.e(logTag, "Exception1", e)
                }
                Log.e(logTag, "SAXException", e2)
            } catch (e3: ResponseException) {
                this.sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e4: Exception) {
                this.responseBody = ""
                this.hasError = true
                Log.e(logTag, "Exception", e4)
            }
        }

        /**
         * Called instead of onPostExecute after cancellation, so none of the result dialogs are
         * shown.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@SimulazioneFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            val fragment = this@SimulazioneFragment
            Log.d(fragment.logTag, "onPostExecute")
            val activity = fragment.activity
            if (activity != null) {
                val supportFragmentManager = activity.supportFragmentManager
                val transaction = supportFragmentManager.beginTransaction()
                // Removes the loading dialog shown in onPreExecute
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }
                // Outcome priority is hasError, then sessionExpired, then hasSaxError, then
                // success. Only the first matching dialog is shown.
                if (this.hasError) {
                    val listener = SimulazioneErrorListener(activity, fragment, 0)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (this.sessionExpired) {
                    val builder = AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogActionListener(15, fragment))
                    builder.show()
                } else if (this.hasSaxError) {
                    val descrizione: String? = this.segnalazione.descrizione
                    val listener = ErrorDialogListener(activity, 7, fragment)
                    val title = activity.getString(R.string.attenzione)
                    // A Segnalazione without a description falls back to the generic error text.
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else {
                    // The reply parsed without exceptions but may still lack a simulation. A null
                    // currentSimulazione leads to the generic error dialog further below, with
                    // listener code 1 instead of 0.
                    fragment.simulazione = this.responseHandler.currentSimulazione
                    if (fragment.simulazione != null) {
                        val dialog = MaterialAlertDialogBuilder(fragment.requireActivity()).create()
                        val inflate: View = fragment.layoutInflater.inflate(R.layout.assegnotemporaneo_dialog_esito, null)
                        val btnChiudi: View = inflate.findViewById<MaterialButton>(R.id.btnChiudi)
                        val tvTesto: TextView = inflate.findViewById<MaterialTextView>(R.id.tvTesto)
                        dialog.setView(inflate)
                        btnChiudi.setOnClickListener(ViewActionListener(8, dialog))
                        // The amount from the reply is formatted into the result string. The
                        // dialog can only be closed through btnChiudi, not by touching outside it.
                        tvTesto.text = fragment.getString(R.string.fenvefen_esito_simulazione, fragment.simulazione!!.importo)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    } else {
                        val string: String? = fragment.getString(R.string.attenzione)
                        val str: String? = fragment.getString(R.string.msg_errore_generico)
                        val listener = SimulazioneErrorListener(activity, fragment, 1)
                        val title = string ?: activity.getString(R.string.attenzione)
                        val message = str ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground. If the fragment has no activity, no
         * progress dialog is shown.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            val fragment = this@SimulazioneFragment
            Log.d(fragment.logTag, "onPreExecute")
            val activity = fragment.activity
            if (activity != null) {
                val string = fragment.getString(R.string.caricamento)
                // The tag passed to show must match the one onPostExecute looks up to remove the
                // dialog.
                ProgressDialogFragment.Factory.newInstance(activity, this, string, true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Starts each execution with a fresh handler, so currentSimulazione comes only from
            // this request's reply.
            this.responseHandler = SimulazioneXmlHandler()
        }
    }

    /**
     * Static helpers give code outside the class access to the private activity-scoped view model
     * and to the madreUnder21 state.
     */
    companion object {
        @JvmStatic
        fun getViewModel(fragment: SimulazioneFragment): PagamentoViewModel {
            return fragment.viewModel
        }

        @JvmStatic
        fun setMadreUnder21(fragment: SimulazioneFragment, z: Boolean) {
            // Writes the Compose state directly, so any composable reading madreUnder21 recomposes
            // with the new value.
            fragment.madreUnder21.value = z
        }
    }
}
