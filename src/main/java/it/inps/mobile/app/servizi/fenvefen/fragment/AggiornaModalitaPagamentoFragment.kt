/*
 * Lets the user change the payment method of an application. It shows the application's
 * identifiers from the navigation arguments, loads the available payment methods with a form POST
 * to urlSgw, and can load a country list and submit the chosen values. Three AsyncTask subclasses
 * follow one pattern. onPreExecute shows a progress dialog under a fixed tag, doInBackground posts
 * the form and parses the XML reply into a fresh handler, and onPostExecute removes that dialog
 * and shows either an error dialog or the result. The tasks and the listeners share state through
 * the fragment's mutable fields: the two lists backing the spinners, the selected keys and IBANs,
 * and the nullable binding. The payment-method load starts in onCreate, before any view exists, so
 * its completion checks whether a view is currently bound before touching it.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.dialog2.DialogClickListener
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.base.ResponseXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder2
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import app.ui.binding.AggiornaModalitaPagamentoBinding
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener2
import app.network.StringUtils
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import it.inps.mobile.app.servizi.fenvefen.model.Paese
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException
import app.pagamenti.PagamentoUtils
import app.xml9.EsitoSaxHandler
import app.xml9.ModalitaPagamentoXmlHandler
import app.xml9.PaesiSaxHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.fenvefen.ui.AggiornaModalitaClickListener
import app.fenvefen.ui.AggiornaModalitaErrorListener
import app.fenvefen.ui.AggiornaModalitaPagamentoFragmentArgs
import app.fenvefen.ui.formatDate
import app.fenvefen.ui.AggiornaModalitaPagamentoItemSelectedListener
import app.fenvefen.ui.AggiornaModalitaPagamentoTextWatcher
import app.fenvefen.ui.AggiornaModalitaPaymentListener
import app.fenvefen.ui.AggiornaModalitaServiceErrorListener
import app.fenvefen.ui.AggiornaPagamentoDialogListener
import app.fenvefen.ui.AggiornaPaeseSelectionListener
import app.fenvefen.ui.BaseAggiornaModalitaPagamentoFragment
import app.fenvefen.ui.PagamentoViewModel

/**
 * Listener classes receive this fragment instance. The submit task reads fkModalitaPagamento,
 * fkIbanEstero, siglaPaese and both IBAN fields at the moment its doInBackground runs, so those
 * fields must hold their final values before it starts.
 */
class AggiornaModalitaPagamentoFragment : BaseAggiornaModalitaPagamentoFragment() {

    /**
     * Session and endpoint values used by every request. Nothing in this class assigns them, so
     * they must be set before a task's doInBackground reads them. An unassigned one throws
     * UninitializedPropertyAccessException, which the final catch turns into the generic error
     * dialog.
     */
    lateinit var cookies: String
    lateinit var urlSgw: String
    lateinit var appVersion: String
    lateinit var serviceName: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoRichiedente: String
    lateinit var nomeMetodoListaPaesi: String
    lateinit var nomeMetodoListaModalitaPagamento: String
    /**
     * Sent as they stand in the IbanEstero and IbanItalia pairs of Parametri. When left empty, the
     * pair is written with nothing after the semicolon, for example IbanEstero;|.
     */
    var ibanEstero = ""
    var ibanItalia = ""
    val logTag = "AggiornaModalitaPagamentoFragment"

    /**
     * Non-null only between onCreateView and onDestroyView. Tasks and populatePaesiSpinner check
     * it because their results can arrive after the view is destroyed.
     */
    var binding: AggiornaModalitaPagamentoBinding? = null

    /**
     * Holds the payment-method load started in onCreate. Every task's onPreExecute hands this task
     * to the progress dialog once it is set, and falls back to itself otherwise.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Despite the name, these are the destination's navigation arguments, read lazily from the
     * fragment's arguments Bundle. They supply idMaster, idDomanda, proprietarioIban,
     * isRichiedente and the values displayed in onViewCreated.
     */
    val pagamentoViewModel: AggiornaModalitaPagamentoFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so its fieldValues map is shared with other fragments of the same
     * activity. Only the bank-transfer warning text is read from it here.
     */
    val sharedViewModel: PagamentoViewModel by activityViewModels()

    /**
     * Both lists are the adapters' own backing storage. Each successful load clears and refills
     * its list, then a placeholder with key -1 goes to index 0, so spinner position 0 never maps
     * to a real entry.
     */
    val modalitaPagamentoList = ArrayList<ModalitaPagamento>()
    val paesiList = ArrayList<Paese>()
    /**
     * Submission state, starting as empty strings except fkIbanEstero, which starts as 0. All of
     * it is concatenated into Parametri as it stands when the submit task runs.
     */
    var fkModalitaPagamento = ""
    var fkIbanEstero = "0"
    var siglaPaese = ""

    /**
     * The load starts here rather than in onViewCreated, so recreating only the view does not
     * repeat it. execute() calls onPreExecute synchronously before returning, so during that first
     * onPreExecute loadTask is still null and the task passes itself to the progress dialog.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTask = ModalitaPagamentoLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.assegnotemporaneo_aggiorna_modalita_pagamento_fragment, container, false)
        // The first view missing from the layout aborts with its resource name
        fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup either yields the view or throws, so binding is either fully populated or
        // never assigned.
        val btnAvanti = view.findViewById<MaterialButton>(R.id.btn_avanti) ?: throw missingView(R.id.btn_avanti)
        val etIban = view.findViewById<TextInputEditText>(R.id.et_iban) ?: throw missingView(R.id.et_iban)
        val llIban = view.findViewById<LinearLayout>(R.id.ll_iban) ?: throw missingView(R.id.ll_iban)
        // The result is discarded; this lookup only enforces that the payment-method row exists in
        // the layout.
        view.findViewById<LinearLayout>(R.id.ll_mod_pagamento) ?: throw missingView(R.id.ll_mod_pagamento)
        val llPaese = view.findViewById<LinearLayout>(R.id.ll_paese) ?: throw missingView(R.id.ll_paese)
        val spinnerModPagamento = view.findViewById<AppCompatSpinner>(R.id.spinner_mod_pagamento) ?: throw missingView(R.id.spinner_mod_pagamento)
        val spinnerPaese = view.findViewById<AppCompatSpinner>(R.id.spinner_paese) ?: throw missingView(R.id.spinner_paese)
        val tvDataPresentazione = view.findViewById<MaterialTextView>(R.id.tv_data_presentazione) ?: throw missingView(R.id.tv_data_presentazione)
        val tvIbanLabel = view.findViewById<MaterialTextView>(R.id.tv_iban_label) ?: throw missingView(R.id.tv_iban_label)
        val tvNoticeBollettino = view.findViewById<MaterialTextView>(R.id.tv_notice_bollettino) ?: throw missingView(R.id.tv_notice_bollettino)
        val tvNumeroDomanda = view.findViewById<MaterialTextView>(R.id.tv_numero_domanda) ?: throw missingView(R.id.tv_numero_domanda)
        val tvNumeroProtocollo = view.findViewById<MaterialTextView>(R.id.tv_numero_protocollo) ?: throw missingView(R.id.tv_numero_protocollo)
        val tvPagaAl100 = view.findViewById<MaterialTextView>(R.id.tv_paga_al100) ?: throw missingView(R.id.tv_paga_al100)
        // The layout root must be a ScrollView, otherwise this cast throws ClassCastException.
        binding = AggiornaModalitaPagamentoBinding(view as ScrollView, btnAvanti, etIban, llIban, llPaese, spinnerModPagamento, spinnerPaese, tvDataPresentazione, tvIbanLabel, tvNoticeBollettino, tvNumeroDomanda, tvNumeroProtocollo, tvPagaAl100)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the old view hierarchy and makes pending tasks and
        // populatePaesiSpinner skip their view updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView always assigns binding or throws before returning, and onViewCreated
        // follows it, so the !! holds here.
        val binding = binding!!

        binding.tvNumeroDomanda.text = StringUtils.valueOrDefault(view.context, pagamentoViewModel.idDomanda, null)
        binding.tvNumeroProtocollo.text = StringUtils.valueOrDefault(view.context, pagamentoViewModel.numeroProtocollo, null)
        binding.tvDataPresentazione.text = formatDate(StringUtils.valueOrDefault(view.context, pagamentoViewModel.dataPresentazione, null), false)

        // pagoAl100 is compared as a string. 0 selects the applicant text, 1 and 2 share the same
        // 50 text, and anything else, including null, shows nd.
        binding.tvPagaAl100.text = when (pagamentoViewModel.pagoAl100) {
            "0" -> getString(R.string.assegnotemporaneo_pago_100_richiedente)
            "1" -> getString(R.string.fenvefen_pago_50)
            "2" -> getString(R.string.fenvefen_pago_50)
            else -> getString(R.string.nd)
        }

        // The Avanti button is the only control wired in this method; its listener receives the
        // binding, the root view and this fragment.
        val listener = AggiornaModalitaClickListener(binding, view, this)
        binding.btnAvanti.setOnClickListener(listener)
    }

    /**
     * Fetches the payment methods. The request carries only Servizio and Metodo, with
     * nomeMetodoListaModalitaPagamento as the method.
     */
    inner class ModalitaPagamentoLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome flags that onPostExecute checks in a fixed order: hasError, then sessionExpired,
         * then hasXmlError, and otherwise success.
         */
        private var response: String = ""
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false

        /**
         * Replaced with a new handler in onPreExecute, so parsing always starts from an empty
         * result.
         */
        private var result = ModalitaPagamentoXmlHandler()
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // isCancelled is tested before the request and again before parsing. If
                // cancellation lands in between, result stays empty, and AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    val postData = HashMap<String, String>()
                    postData["Servizio"] = serviceName
                    postData["Metodo"] = nomeMetodoListaModalitaPagamento
                    response = HttpRequests.postForm(urlSgw, postData, cookies, appVersion, "")

                    if (!isCancelled) {
                        HttpRequests.parseXml(response, result)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(value: Unit) {
            super.onPostExecute(value)
            Log.d(logTag, "onPostExecute")
            // When the fragment is detached, activity is null and the whole outcome, error dialogs
            // included, is dropped.
            activity?.let { activity ->
                val parentFragmentManager = activity.supportFragmentManager
                // The transaction is committed only when a fragment with the shared tag is found.
                // All three tasks use the same tag, so whichever task finishes removes whichever
                // progress dialog is showing.
                parentFragmentManager.beginTransaction().also {
                    val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (pdf != null) {
                        it.remove(pdf)
                        it.commit()
                    }
                }

                if (hasError) {
                    // Passes 0 to the same listener types that PaeseLoadTask builds with 1.
                    val listener = AggiornaModalitaServiceErrorListener(activity, this@AggiornaModalitaPagamentoFragment, 0)
                    AlertDialogBuilder2(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, AggiornaModalitaPaymentListener(this@AggiornaModalitaPagamentoFragment, 0))
                        .show()
                } else if (hasXmlError) {
                    val listener = AggiornaPagamentoDialogListener(activity, this@AggiornaModalitaPagamentoFragment, 0)
                    AlertDialogBuilder2(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        // Uses the report's description when the fallback parse produced one,
                        // otherwise the generic message.
                        setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else {
                    // A null list from the parser becomes an empty one, so the spinner then holds
                    // only the placeholder.
                    val pagamento = result.modalitaPagamenti
                    modalitaPagamentoList.clear()
                    modalitaPagamentoList.addAll(pagamento ?: emptyList())
                    // The view may be gone if the user left this screen while the load ran.
                    if (binding == null) return@let
                    val binding = binding!!
                    binding.tvNoticeBollettino.text = StringUtils.valueOrDefault(activity, sharedViewModel.fieldValues["Pagamento_WarningBonificoDomiciliato"], null)
                    // The placeholder is inserted after the refill so it always sits at
                    // DEFAULT_INDEX. ArrayAdapter labels each item with its toString().
                    modalitaPagamentoList.add(0, ModalitaPagamento("-1", "Seleziona"))
                    // The adapter keeps a reference to modalitaPagamentoList itself rather than a
                    // copy, so the fragment's list and the spinner's contents stay the same
                    // object.
                    ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, modalitaPagamentoList).also { adapter ->
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        binding.spinnerModPagamento.adapter = adapter
                        // A Spinner reports its initial selection once laid out, so this listener
                        // first receives position 0, the placeholder.
                        binding.spinnerModPagamento.onItemSelectedListener = AggiornaModalitaPagamentoItemSelectedListener(this@AggiornaModalitaPagamentoFragment)
                    }
                    // The watcher is registered only after a successful load, so IBAN edits are
                    // observed only once payment methods are present.
                    binding.etIban.addTextChangedListener(AggiornaModalitaPagamentoTextWatcher(this@AggiornaModalitaPagamentoFragment))
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(activity, loadTask ?: this, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = ModalitaPagamentoXmlHandler()
        }
    }

    /**
     * Fetches the country list with nomeMetodoListaPaesi. On success it refills paesiList and
     * calls populatePaesiSpinner, which also reveals the country and IBAN rows.
     */
    inner class PaeseLoadTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String = ""
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false

        private var result = PaesiSaxHandler()
        private var segnalazione = Segnalazione()

        /**
         * Same request shape and error mapping as the payment-method load; only the method name
         * and the parser differ.
         */
        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val postData = HashMap<String, String>()
                    postData["Servizio"] = serviceName
                    postData["Metodo"] = nomeMetodoListaPaesi
                    response = HttpRequests.postForm(urlSgw, postData, cookies, appVersion, "")

                    if (!isCancelled) {
                        HttpRequests.parseXml(response, result)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(value: Unit) {
            super.onPostExecute(value)
            Log.d(logTag, "onPostExecute")
            activity?.let { activity ->
                val parentFragmentManager = activity.supportFragmentManager
                parentFragmentManager.beginTransaction().also {
                    val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (pdf != null) {
                        it.remove(pdf)
                        it.commit()
                    }
                }

                if (hasError) {
                    // Uses 1 where the payment-method load passes 0 to the same listener types.
                    val listener = AggiornaModalitaServiceErrorListener(activity, this@AggiornaModalitaPagamentoFragment, 1)
                    AlertDialogBuilder2(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, AggiornaModalitaPaymentListener(this@AggiornaModalitaPagamentoFragment, 1))
                        .show()
                } else if (hasXmlError) {
                    val listener = AggiornaPagamentoDialogListener(activity, this@AggiornaModalitaPagamentoFragment, 1)
                    AlertDialogBuilder2(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else {
                    val listaPaesi = result.paesi
                    paesiList.clear()
                    // Clearing first matters because populatePaesiSpinner inserts its placeholder
                    // into this same list and does not remove an earlier one.
                    paesiList.addAll(listaPaesi ?: emptyList())
                    populatePaesiSpinner(this@AggiornaModalitaPagamentoFragment)
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(activity, loadTask ?: this, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = PaesiSaxHandler()
        }
    }

    /**
     * Sends the update. The method is nomeMetodoRichiedente when isRichiedente is true and
     * nomeMetodo otherwise, and the reply is parsed for an esito.
     */
    inner class AggiornaSubmitTask : AsyncTask<Unit, Unit, Unit>() {

        private var response: String = ""
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false

        private var result = EsitoSaxHandler()
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val postData = HashMap<String, String>()
                    postData["Servizio"] = serviceName
                    postData["Metodo"] = if (pagamentoViewModel.isRichiedente) {
                        nomeMetodoRichiedente
                    } else {
                        nomeMetodo
                    }
                    // Parametri is a set of name;value pairs joined by |. With idMaster 5,
                    // idDomanda 9, fkModalitaPagamento 2 and every other field at its default, it
                    // starts
                    // idMaster;5|idDomanda;9|fkModalitaPagamento;2|fkIbanEstero;0|IbanEstero;|IbanItalia;|
                    // and ends with siglaPaese; followed by nothing.
                    postData["Parametri"] = "idMaster;" + pagamentoViewModel.idMaster + "|idDomanda;" + pagamentoViewModel.idDomanda + "|" +
                            "fkModalitaPagamento;" + fkModalitaPagamento + "|" +
                            "fkIbanEstero;" + fkIbanEstero + "|" +
                            "IbanEstero;" + ibanEstero + "|" +
                            "IbanItalia;" + ibanItalia + "|" +
                            "proprietarioIBAN;" + pagamentoViewModel.proprietarioIban + "|" +
                            "siglaPaese;" + siglaPaese
                    response = HttpRequests.postForm(urlSgw, postData, cookies, appVersion, "")

                    if (!isCancelled) {
                        HttpRequests.parseXml(response, result)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(value: Unit) {
            super.onPostExecute(value)
            Log.d(logTag, "onPostExecute")
            activity?.let { activity ->
                val parentFragmentManager = activity.supportFragmentManager
                parentFragmentManager.beginTransaction().also {
                    val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (pdf != null) {
                        it.remove(pdf)
                        it.commit()
                    }
                }

                // A transport or generic failure passes 0 to AggiornaModalitaErrorListener; the
                // unsuccessful esito further down passes 1.
                if (hasError) {
                    val listener = AggiornaModalitaErrorListener(activity, this@AggiornaModalitaPagamentoFragment, 0)
                    AlertDialogBuilder2(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickHandler(8, this@AggiornaModalitaPagamentoFragment))
                        .show()
                } else if (hasXmlError) {
                    // Unlike the other branches, this dialog's button is attached through
                    // PagamentoUtils.showAlert rather than set on the builder.
                    val listener = DialogClickListener2(activity, 3, this@AggiornaModalitaPagamentoFragment)
                    val builder = AlertDialogBuilder2(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                    }
                    PagamentoUtils.showAlert(builder, "Ok", listener)
                } else {
                    val esito = result.datiEsito
                    // Only an esito whose codice is exactly the string 0 counts as success. A
                    // missing esito or any other code falls through to the generic-error dialog.
                    if (esito != null && esito.codice == "0") {
                        val builder = AlertDialogBuilder2(requireActivity(), 0).apply {
                            setTitle(R.string.attenzione)
                            setMessage(R.string.assegnotemporaneo_dati_aggiornati)
                            setPositiveButton(android.R.string.ok, DialogClickListener(8, this@AggiornaModalitaPagamentoFragment))
                            setCancelable(false)
                        }
                        builder.show()
                    } else {
                        val title: String = getString(R.string.attenzione)
                        val message: String = getString(R.string.msg_errore_generico)
                        val listener = AggiornaModalitaErrorListener(activity, this@AggiornaModalitaPagamentoFragment, 1)
                        AlertDialogBuilder2(activity, 0).apply {
                            setTitle(title ?: activity.getString(R.string.attenzione))
                            setMessage(message ?: activity.getString(R.string.MessageDialogError))
                            setCancelable(false)
                            setPositiveButton("Ok", listener)
                        }.create().apply {
                            this.setCancelable(false)
                            this.show()
                        }
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(activity, loadTask ?: this, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Replaced with a new handler here, as in the other tasks, so parsing starts from an
            // empty esito.
            result = EsitoSaxHandler()
        }
    }

    companion object {

        /** The payment-method spinner's placeholder position. */
        const val DEFAULT_INDEX = 0

        /**
         * Shows the country and IBAN rows, inserts a placeholder country with key -1 at index 0 of
         * paesiList, and binds the country spinner to that same list. It changes the fragment's
         * list in place, so the caller has to clear paesiList first, as PaeseLoadTask does. If the
         * view is gone, it returns before inserting anything.
         */
        fun populatePaesiSpinner(fragment: AggiornaModalitaPagamentoFragment) {
            if (fragment.binding == null) return
            fragment.binding!!.llPaese.visibility = View.VISIBLE
            fragment.binding!!.llIban.visibility = View.VISIBLE

            val paese = Paese("-1", "Seleziona", "")
            val listaPaesi = fragment.paesiList
            listaPaesi.add(0, paese)

            ArrayAdapter(fragment.requireActivity(), android.R.layout.simple_spinner_dropdown_item, listaPaesi).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                fragment.binding!!.spinnerPaese.adapter = adapter
                // Set after the adapter, so the first selection this listener receives is the
                // placeholder at position 0.
                fragment.binding!!.spinnerPaese.onItemSelectedListener = AggiornaPaeseSelectionListener(fragment)
            }
        }
    }

}
