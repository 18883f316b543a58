/*
 * Compose payment step whose drop-down lists come from the gateway. onCreate starts
 * ModalitaPagamentoTask, which posts Servizio and Metodo to urlSgw, parses the answer and appends
 * the methods to modalitaList; CaricaModalitaTask does the same for paesi. Both lists are snapshot
 * state, so the composition set up in onViewCreated redraws whenever a task finishes, even one
 * that finishes after the view exists. Each task shows a progress dialog under one shared tag,
 * removes it when done and maps a failure to one of three flags, which showErrore turns into a
 * dialog.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import app.base.ResponseXmlHandler
import app.fenvefen.ui.BaseDatiPagamentoFragment
import app.fenvefen.ui.FirstPaymentValueProvider
import app.fenvefen.ui.PagamentoViewModel
import app.fenvefen.ui.PaymentMethodContent
import app.fenvefen.ui.PaymentMethodDropdownContent
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.ComposeItemBinding
import app.xml9.ModalitaPagamentoXmlHandler
import app.xml9.PaesiSaxHandler
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import it.inps.mobile.app.servizi.fenvefen.model.Paese
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Ref
import org.xml.sax.SAXException
import java.io.IOException

/**
 * Payment step of a new application: the payment method of the applicant and, for each child whose
 * allowance is split with the other parent ("2"), the other parent's method. IBAN methods ask for
 * an IBAN, a foreign account ("4") for a SEPA country and a foreign IBAN. Confirming stores the
 * choice in the shared view model and moves to the declarations.
 */
class DatiPagamentoFragment : BaseDatiPagamentoFragment() {

    /**
     * Gateway settings; they must be assigned before onCreate starts the first task, because
     * doInBackground reads them, and an unset one throws UninitializedPropertyAccessException,
     * which the catch-all turns into hasError.
     */
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String
    lateinit var serviceName: String
    lateinit var listaPaesiUrl: String
    lateinit var listaModalitaPagamentoUrl: String

    val logTag = "DatiPagamentoFragment"

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: ComposeItemBinding? = null

    /**
     * Shared with the other steps of the application; read through value.
     */
    val viewModel = activityViewModels<PagamentoViewModel>()

    /**
     * The payment methods and SEPA countries the service offers. Each starts with a "-1" entry
     * that stands for nothing chosen, so the first item can seed a selection before the lists
     * arrive.
     */
    val modalitaList = mutableStateListOf(ModalitaPagamento("-1", ""))
    val paesi = mutableStateListOf(Paese("-1", "", ""))

    /**
     * The applicant's choice: method, IBAN, foreign IBAN and country.
     */
    val modalita: MutableState<ModalitaPagamento> = mutableStateOf(modalitaList[0])
    val iban: MutableState<String> = mutableStateOf("")
    var ibanEstero: MutableState<String> = mutableStateOf("")
    /**
     * Starts at the "-1" placeholder country, just as modalita starts at the placeholder method.
     */
    var paese: MutableState<Paese> = mutableStateOf(paesi[0])

    /**
     * Hold the started tasks; a progress dialog is built with whichever of these is set, or else
     * with the task itself.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var caricaModalitaTask: AsyncTask<Unit, Unit, Unit>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started once per fragment instance, before the view exists; the methods land in
        // modalitaList whenever they arrive.
        loadTask = ModalitaPagamentoTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeItemBinding.inflate(inflater, container).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference while the fragment may live on in the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.composeView as ComposeView).apply {
            // Ties the composition to the view's lifecycle, not the fragment's, so a view rebuilt
            // from the back stack gets a new composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme(setDefaultFontFamily = true) {
                    DatiPagamentoContent2(this@DatiPagamentoFragment)
                }
            }
        }
    }

    /**
     * One payment section: an optional title (the other parent's fiscal code), the drop-down of
     * methods and the inputs of the chosen method. figli is true for a child's section, whose
     * choice goes to figlio instead of the fragment's fields.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ModalitaPagamentoSection(figli: Boolean, titolo: String?, figlio: Figlio?) {
        // The holder passes one state to both the drop-down and the inputs: a child's section gets
        // its own remembered state built by FirstPaymentValueProvider(this), while the applicant's
        // section uses the fragment's modalita, so only the applicant's choice is kept on the
        // fragment.
        val modalitaState = Ref.ObjectRef<MutableState<ModalitaPagamento>>()
        modalitaState.element = if (figli) remember(calculation = FirstPaymentValueProvider(this)) else modalita
        // Remembered per section, so each child's section keeps its own IBAN and foreign IBAN
        // while it stays in the composition.
        val ibanState = remember { mutableStateOf("") }
        val esteroIbanState = remember { mutableStateOf("") }
        // Starts closed; onExpandedChange flips it on each call.
        val expandedState = remember { mutableStateOf(false) }
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            if (titolo != null) {
                Text(titolo, fontWeight = FontWeight.Bold)
            }
            ExposedDropdownMenuBox(
                expanded = expandedState.value,
                onExpandedChange = { expandedState.value = !expandedState.value }
            ) {
                PaymentMethodDropdownContent(expandedState, this@DatiPagamentoFragment, figlio, modalitaState, figli)
            }
            PaymentMethodContent(modalitaState, this@DatiPagamentoFragment, figli, ibanState, figlio, esteroIbanState)
        }
    }

    /**
     * No dialog is shown when the fragment is detached or no task is given; the tag must match the
     * one hideProgress looks up.
     */
    private fun showProgress(task: AsyncTask<Unit, Unit, Unit>?) {
        val activity = activity ?: return
        if (task == null) return
        ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), false)
            .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
    }

    private fun hideProgress() {
        val activity = activity ?: return
        activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
            // commitAllowingStateLoss lets the removal go through after the activity has saved its
            // state, where commit would throw IllegalStateException.
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * Shows what went wrong with a list call; the generic error and the session end close the
     * service.
     */
    private fun showErrore(hasError: Boolean, sessionExpired: Boolean, segnalazione: Segnalazione?) {
        // No dialog is shown when the fragment is detached.
        val activity = activity ?: return
        val builder = MaterialAlertDialogBuilder(activity, 0)
            .setTitle(R.string.attenzione)
            .setCancelable(false)
        // hasError is checked first, so a report that fails to parse (which sets both hasError and
        // hasXmlError) shows the generic message and closes the activity; a readable report
        // reaches the else branch, shows its descrizione and only dismisses the dialog.
        when {
            hasError -> builder.setMessage(R.string.MessageDialogError)
                .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
            sessionExpired -> builder.setMessage(R.string.sessione_utente_terminata)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activity.setResult(403)
                    activity.finish()
                }
            else -> builder.setMessage(segnalazione?.descrizione ?: getString(R.string.MessageDialogError))
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        }
        builder.show()
    }

    /**
     * Loads the payment methods (listaModalitaPagamento).
     */
    inner class ModalitaPagamentoTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * response is kept so that, after a SAXException, the same text can be parsed again as a
         * report.
         */
        private var response = ""
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false
        private val result = ModalitaPagamentoXmlHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            // execute calls onPreExecute before it returns, so loadTask is still null on the first
            // run and the dialog gets this task.
            showProgress(loadTask ?: this)
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing, but not
                // during the request.
                if (!isCancelled) {
                    val postData = HashMap<String, String>()
                    postData["Servizio"] = serviceName
                    postData["Metodo"] = listaModalitaPagamentoUrl
                    response = HttpRequests.postForm(urlSgw, postData, cookies, appVersion, "")
                    if (!isCancelled) HttpRequests.parseXml(response, result)
                }
            } catch (e: IOException) {
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(value: Unit) {
            // The progress dialog is removed before any result is shown, on success and failure
            // alike.
            hideProgress()
            if (hasError || sessionExpired || hasXmlError) {
                showErrore(hasError, sessionExpired, segnalazione)
            } else {
                // Appended after the "-1" placeholder, which stays at index 0; a null list adds
                // nothing.
                modalitaList.addAll(result.modalitaPagamenti ?: listOf())
            }
        }
    }

    /**
     * Loads the SEPA countries (listaPaesi); started when the foreign account ("4") is chosen.
     */
    inner class CaricaModalitaTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Same flags, catch order and error handling as ModalitaPagamentoTask; only the method
         * name and the parser differ.
         */
        private var response = ""
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false
        private val result = PaesiSaxHandler()
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            // Falls back to this task when caricaModalitaTask is null, as it still is while
            // execute has not yet returned.
            showProgress(caricaModalitaTask ?: this)
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val postData = HashMap<String, String>()
                    postData["Servizio"] = serviceName
                    postData["Metodo"] = listaPaesiUrl
                    response = HttpRequests.postForm(urlSgw, postData, cookies, appVersion, "")
                    if (!isCancelled) HttpRequests.parseXml(response, result)
                }
            } catch (e: IOException) {
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(value: Unit) {
            hideProgress()
            if (hasError || sessionExpired || hasXmlError) {
                showErrore(hasError, sessionExpired, segnalazione)
            } else {
                // The "-1" entry stays first; a second load replaces the countries after it.
                paesi.removeRange(1, paesi.size)
                // Example: with 12 countries loaded, paesi has 13 entries; removeRange(1, 13)
                // leaves only the placeholder and the new list is appended, while a null list
                // leaves only the placeholder.
                paesi.addAll(result.paesi ?: listOf())
            }
        }
    }
}
