/*
 * Shows the detail of one application passed in as JSON, then loads its investigation request from
 * the server and displays it as a four-group expandable list. onCreate reads connection settings
 * and the application from the arguments, builds the group titles and starts LoadDetailsTask. The
 * task posts a form on a worker thread and parses the XML reply, then on the main thread removes
 * the progress dialog and either shows one of several error dialogs or stores the parsed request
 * and builds the list. Because the instance is retained, the list is built either when the task
 * finishes or, if the request is already loaded, when a new view is created.
 */
package app.domande

import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.DialogClickListener2
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.parser.ResponseHandler
import app.ui.binding.ApplicationDetailBinding
import app.vo.ApplicationVO
import app.vo.ExpandableFieldVO
import app.vo.InvestigationRequestVO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import selrilio.ErrorDialogListener
import app.dettaglio.DialogClickListener as GenericErrorDialogListener
import almerel.adapter.DettaglioDomandaAlmerelAdapter as DettaglioDomandaAdapter
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * Fields filled in onCreate are read later by LoadDetailsTask on its worker thread, and its
 * results come back through richiedente.
 */
public class DisagreementFragment : SecureCacheFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated and populateExpandableList
     * dereference it with !!, so they need a live view.
     */
    var binding: ApplicationDetailBinding? = null
    val logTag = DomandeListFragment::class.java.simpleName
    /**
     * Handed to the progress dialog factory in onPreExecute so the dialog can refer to the running
     * task.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var domanda: ApplicationVO? = null
    private var adapter: DettaglioDomandaAdapter? = null
    /**
     * Stays null until a request has been parsed successfully; a non-null value is what lets
     * onViewCreated rebuild the list.
     */
    private var richiedente: InvestigationRequestVO? = null
    /**
     * This field and the five after it come from the arguments and are read with !! in
     * doInBackground, so a missing one surfaces there as an exception.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var sourcePortal: String? = null
    var appVersion: String? = null
    var serviceName: String? = null
    var method: String? = null
    /**
     * The four group titles in a fixed order; populateExpandableList uses indices 0 to 3 as map
     * keys, so the order decides which list lands under which title.
     */
    var headers: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Keeps this instance, its loaded data and its running task across activity recreation;
        // only the view is rebuilt.
        retainInstance = true

        val args = arguments
        // With no arguments every setting stays null, so serviceName!! in doInBackground throws,
        // the generic catch sets hasError and the error dialog is shown.
        if (args != null) {
            // Bundle.getString returns null for an absent key, so each key must be present or !!
            // throws out of onCreate.
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            sourcePortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            serviceName = args.getString("KEY_NOME_SERVIZIO")!!
            method = args.getString("KEY_METODO")!!

            val data = args.getString("KEY_DOMANDA")
            val t = DisagreementTypeToken()
            val p = Gson()
            // Gson needs the token's captured type to build an ApplicationVO; Gson returns null
            // for a null string, which leaves domanda null and every safe-call read below null.
            domanda = p.fromJson<ApplicationVO>(data, t.type)
        }

        headers = ArrayList(
            listOf(
                getString(R.string.almerel_informazioni_richiedente),
                getString(R.string.almerel_documenti),
                getString(R.string.almerel_nota),
                getString(R.string.almerel_allegati)
            )
        )

        // Starts loading before any view exists, so the result may arrive before or after
        // onViewCreated; both paths end in populateExpandableList.
        loadTask = LoadDetailsTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflated = ApplicationDetailBinding.inflate(inflater, container)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each header value is prefixed with a space before StringUtils.valueOrDefault chooses
        // between it and the nd text; the concatenation always produces a non-null string, a
        // missing value giving " null".
        super.onViewCreated(view, savedInstanceState)
        (binding!!.fieldTwo as TextView).text = StringUtils.valueOrDefault(
            activity,
            " " + domanda?.applicationStatus,
            getString(R.string.nd)
        )

        (binding!!.headerView as TextView).text = StringUtils.valueOrDefault(
            activity,
            " " + domanda?.competenceYear,
            getString(R.string.nd)
        )

        binding!!.fieldThree.text = StringUtils.valueOrDefault(
            activity,
            " " + domanda?.instance,
            getString(R.string.nd)
        )

        (binding!!.fieldOne as TextView).text = StringUtils.valueOrDefault(
            activity,
            " " + domanda?.caseCode,
            getString(R.string.nd)
        )

        (binding!!.scrollContent as ExpandableListView).setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            // Remembers the one open group so at most one stays expanded; -1 means none has been
            // opened yet.
            private var lastExpandedGroup = -1

            override fun onGroupExpand(groupPosition: Int) {
                // Example: with group 0 open, expanding group 2 collapses 0 and records 2;
                // expanding the group already recorded skips the collapse.
                if (groupPosition != lastExpandedGroup) {
                    (binding!!.scrollContent as ExpandableListView).collapseGroup(lastExpandedGroup)
                }
                // Scrolls the list so the newly opened group header sits at the selection
                // position.
                lastExpandedGroup = groupPosition
                (binding!!.scrollContent as ExpandableListView).setSelection(groupPosition)
            }
        })

        // posiziona l'indicatore dei gruppi sul lato destro della lista
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Indicator bounds convert dp to pixels with +0.5 rounding: at density 2.0 and width 1080,
        // 50dp gives 100px and 10dp gives 20px, so the indicator spans 980 to 1060.
        val width = metrics.widthPixels

        (binding!!.scrollContent as ExpandableListView).setIndicatorBounds(
            width - (50 * resources.displayMetrics.density + 0.5f).toInt(),
            width - (10 * resources.displayMetrics.density + 0.5f).toInt()
        )
        (binding!!.scrollContent as ExpandableListView).setChildIndicator(null)

        (binding!!.scrollContent as ExpandableListView).setDividerHeight(0)

        // True only when the task finished before this view existed, as after a recreation with
        // the retained instance; otherwise onPostExecute builds the list.
        if (richiedente != null) {
            populateExpandableList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view so the retained fragment does not hold on to it.
        binding = null
    }

    /**
     * Builds one list of name/value rows per group, maps each list to its title, hands both to the
     * adapter and opens the first group. Needs richiedente with non-null protocolNumber and note,
     * a settlementType that is non-null unless it matches L or R, a live binding and filled
     * headers.
     */
    private fun populateExpandableList() {
        val fields = hashMapOf<String, ArrayList<ExpandableFieldVO>>()

        // Applicant group, in order: first name, surname, tax code, year, case code (from
        // domanda), office, case type, protocol number; the nested also blocks only fix that
        // order, each row being added before the next is created.
        val almerel1List = arrayListOf<ExpandableFieldVO>()
        ExpandableFieldVO().also { almerelNome ->
            almerelNome.fieldName = getString(R.string.almerel_nome)
            // toString on a nullable value turns a missing field into the text "null" instead of
            // leaving the row empty.
            almerelNome.fieldValue = richiedente?.firstName.toString()
            almerel1List.add(almerelNome)

            ExpandableFieldVO().also { almerelCognome ->
                almerelCognome.fieldName = getString(R.string.almerel_cognome)
                almerelCognome.fieldValue = richiedente?.surname.toString()
                almerel1List.add(almerelCognome)

                ExpandableFieldVO().also { almerelCodiceFiscale ->
                    almerelCodiceFiscale.fieldName = getString(R.string.almerel_codice_fiscale)
                    almerelCodiceFiscale.fieldValue = richiedente?.taxCode.toString()
                    almerel1List.add(almerelCodiceFiscale)

                    ExpandableFieldVO().also { almerelAnnoCompetenza ->
                        almerelAnnoCompetenza.fieldName = getString(R.string.almerel_anno)
                        almerelAnnoCompetenza.fieldValue = richiedente?.competenceYear.toString()
                        almerel1List.add(almerelAnnoCompetenza)

                        ExpandableFieldVO().also { almerelCodicePratica ->
                            almerelCodicePratica.fieldName = getString(R.string.almerel_codice_pratica)
                            almerelCodicePratica.fieldValue = domanda?.caseCode.toString()
                            almerel1List.add(almerelCodicePratica)

                            ExpandableFieldVO().also { almerelSede ->
                                almerelSede.fieldName = getString(R.string.almerel_sede)
                                // Code and description joined by one space, e.g. "A1" and "X" give
                                // "A1 X".
                                almerelSede.fieldValue =
                                    richiedente?.officeCode.toString() + " " + richiedente?.officeDescription.toString()
                                almerel1List.add(almerelSede)

                                ExpandableFieldVO().also { almerelTypePratica ->
                                    almerelTypePratica.fieldName = getString(R.string.almerel_tipo_pratica)
                                    // Matching ignores case, so "l" or "L" shows the liquidazione
                                    // text and "r" or "R" the riesame text; any other value is
                                    // shown as is, and a null one reaches !! and throws.
                                    when {
                                        domanda?.settlementType.equals("L", true) -> {
                                            almerelTypePratica.fieldValue = getString(R.string.almerel_liquidazione)
                                        }
                                        domanda?.settlementType.equals("R", true) -> {
                                            almerelTypePratica.fieldValue = getString(R.string.almerel_riesame)
                                        }
                                        else -> {
                                            almerelTypePratica.fieldValue = domanda?.settlementType!!
                                        }
                                    }
                                    almerel1List.add(almerelTypePratica)

                                    ExpandableFieldVO().also { almerelProtocollo ->
                                        almerelProtocollo.fieldName = getString(R.string.almerel_num_protocollo)
                                        // protocolNumber must be non-null here or !! throws.
                                        almerelProtocollo.fieldValue = richiedente?.protocolNumber!!
                                        almerel1List.add(almerelProtocollo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        val almerel2List = arrayListOf<ExpandableFieldVO>()
        // The note group holds a single row with an empty field name.
        ExpandableFieldVO().also { almerelNota ->
            almerelNota.fieldName = ""
            almerelNota.fieldValue = richiedente?.note!!
            almerel2List.add(almerelNota)
        }

        val almerel3List = arrayListOf<ExpandableFieldVO>()
        ExpandableFieldVO().also { almerelAllegati ->
            almerelAllegati.fieldName = getString(R.string.almerel_presenza_allegati)

            // Only the text "false", in any case, shows the no label; any other value, including
            // null, shows yes.
            if (richiedente?.attachmentPresent.equals("false", true)) {
                almerelAllegati.fieldValue = getString(R.string.almerel_no)
            } else {
                almerelAllegati.fieldValue = getString(R.string.almerel_si)
            }
            almerel3List.add(almerelAllegati)
        }


        // Each document adds six rows when germanDescription is empty, or seven when it is not,
        // with showSeparator set on its last row; a null germanDescription is not equal to "" and
        // takes the seven-row branch. Two documents, one without German text, give 6 + 7 = 13
        // rows.
        val almerel4List = arrayListOf<ExpandableFieldVO>()
        // With no documents the group is left empty.
        richiedente?.documents?.forEach {
            ExpandableFieldVO().also { almerelAnno ->
                almerelAnno.fieldName = getString(R.string.almerel_anno)
                almerelAnno.fieldValue = it.year
                almerel4List.add(almerelAnno)

                ExpandableFieldVO().also { almerelDataAllegato ->
                    almerelDataAllegato.fieldName = getString(R.string.almerel_data_richiesta)
                    almerelDataAllegato.fieldValue = it.requestDate
                    almerel4List.add(almerelDataAllegato)

                    ExpandableFieldVO().also { almerelDataPresentazione ->
                        almerelDataPresentazione.fieldName = getString(R.string.almerel_data_presentazione)
                        almerelDataPresentazione.fieldValue = it.submissionDate
                        almerel4List.add(almerelDataPresentazione)

                        ExpandableFieldVO().also { almerelConsegna ->
                            almerelConsegna.fieldName = getString(R.string.almerel_consegnato)
                            almerelConsegna.fieldValue = it.delivered
                            almerel4List.add(almerelConsegna)

                            ExpandableFieldVO().also { almerelDataDocumento ->
                                almerelDataDocumento.fieldName = getString(R.string.almerel_data_allegato)
                                almerelDataDocumento.fieldValue = it.attachmentDate
                                almerel4List.add(almerelDataDocumento)

                                if (it.germanDescription == "") {
                                    ExpandableFieldVO().also { almerelDescAllegato ->
                                        almerelDescAllegato.fieldName = getString(R.string.almerel_descrizione)
                                        almerelDescAllegato.fieldValue = it.description
                                        almerelDescAllegato.showSeparator = true
                                        almerel4List.add(almerelDescAllegato)
                                    }
                                } else {
                                    ExpandableFieldVO().also { almerelDescAllegatoDue ->
                                        almerelDescAllegatoDue.fieldName = getString(R.string.almerel_descrizione)
                                        almerelDescAllegatoDue.fieldValue = it.description
                                        almerel4List.add(almerelDescAllegatoDue)

                                        ExpandableFieldVO().also { almerelAllemanoDesc ->
                                            almerelAllemanoDesc.fieldName = getString(R.string.almerel_descrizione_tedesco)
                                            almerelAllemanoDesc.fieldValue = it.germanDescription
                                            almerelAllemanoDesc.showSeparator = true
                                            almerel4List.add(almerelAllemanoDesc)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // The map keys are the title strings, so two titles resolving to the same text would let
        // the later list replace the earlier one; display order comes from the headers list given
        // to the adapter.
        fields[headers!![0]] = almerel1List
        fields[headers!![1]] = almerel4List
        fields[headers!![2]] = almerel2List
        fields[headers!![3]] = almerel3List

        // Runs after the rows are built, so later reads of documents see an empty list instead of
        // null.
        if (richiedente?.documents == null) {
            richiedente?.documents = arrayListOf()
        }

        // requireActivity throws if the fragment is detached; expandGroup(0) opens the applicant
        // group.
        adapter = DettaglioDomandaAdapter(requireActivity(), fields, headers!!)
        (binding!!.scrollContent as ExpandableListView).setAdapter(adapter)
        (binding!!.scrollContent as ExpandableListView).expandGroup(0)
    }

    /**
     * Runs one load: the worker thread sets the flags and the parser, and onPostExecute reads them
     * to pick a single outcome.
     */
    inner class LoadDetailsTask : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        /**
         * Checked first in onPostExecute, so it outranks sessionExpired and hasParseError when
         * several are set.
         */
        private var hasError = false
        private var hasParseError = false
        private var sessionExpired = false
        private var responseParser = ResponseHandler()
        /**
         * Filled only on the SAXException path; its description becomes the parse-error dialog
         * message.
         */
        private var segnalazione = Segnalazione()

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            // The dialog is shown under a fixed tag, which onPostExecute uses to find and remove
            // it.
            activity?.let { myActivity ->
                val fragment = ProgressDialogFragment.Factory.newInstance(
                    myActivity,
                    loadTask,
                    getString(R.string.caricamento),
                    false
                )
                fragment.show(
                    myActivity.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }

            // A fresh parser for each run, so no state from an earlier parse carries over.
            responseParser = ResponseHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing.
                if (!isCancelled) {
                    val formParameterMap = hashMapOf<String, String>()
                    formParameterMap["Servizio"] = serviceName!!
                    formParameterMap["Metodo"] = method!!
                    // Pairs are name;value joined by |, e.g. case code 123, type L and number 4
                    // give "CodicePratica;123|TipoLiquidazione;L|NumeroLiquidazione;4"; a null
                    // value is written as "null".
                    formParameterMap["Parametri"] = "CodicePratica;${domanda?.caseCode}|TipoLiquidazione;${domanda?.settlementType}|NumeroLiquidazione;${domanda?.settlementNumber}"
                    response = HttpRequests.postForm(
                        endpoint!!,
                        formParameterMap,
                        cookie!!,
                        appVersion!!,
                        sourcePortal!!
                    )

                    // After a cancellation that comes once the request is done, parsing is skipped
                    // but the tracking call below still runs.
                    if (!isCancelled) HttpRequests.parseXml(response!!, responseParser)

                    // dettaglio domanda ha una view propria in piwik
                    HttpRequests.fetchEndpoint(activity, "piwik_dsagr_dettaglio_domanda")
                }
            } catch (e: IOException) {
                // Network failure: marks a generic error, shown by the first dialog branch.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply could not be handled by ResponseHandler, so it is parsed again with
                // ResponseXmlHandler to get the report to show; response is set here because
                // parseXml only runs after postForm returns.
                hasParseError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e1: Exception) {
                    // If the second parse also fails, hasError is set as well and the generic
                    // dialog wins over the parse-error one.
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                Log.e(logTag, "SessioneUtenteTerminataException")
                // A ResponseException is treated as an ended user session and handled by its own
                // dialog.
                sessionExpired = true
            } catch (e: Exception) {
                response = ""
                // Any other failure, including a null setting hit by !!, ends as a generic error.
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // If the fragment is detached, nothing else runs: the progress dialog is not removed
            // and no list is built.
            activity?.let { myActivity ->

                val fm = myActivity.supportFragmentManager
                val fragmentTransaction = fm.beginTransaction()

                fm.findFragmentByTag("progressDialogFragmentForTask")?.let {
                    fragmentTransaction.remove(it)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    fragmentTransaction.commitAllowingStateLoss()
                }

                // Outcome precedence: generic error, then expired session, then parse error, then
                // success.
                if (hasError) {
                    val listener = ErrorDialogListener(
                        myActivity,
                        this@DisagreementFragment,
                        11
                    )
                    val alertDialog = MaterialAlertDialogBuilder(myActivity, 0)
                        .setTitle(myActivity.getString(R.string.attenzione))
                        .setMessage(myActivity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                    alertDialog.show()
                } else if (sessionExpired) {
                    val alertDialogExpired =
                        AlertDialog.Builder(
                            this@DisagreementFragment.requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertDialogExpired.setTitle(R.string.attenzione)
                    alertDialogExpired.setMessage(R.string.sessione_utente_terminata)
                    alertDialogExpired.setPositiveButton(android.R.string.ok, SessionDialogListener(0, this@DisagreementFragment))
                    alertDialogExpired.show()

                } else if (hasParseError) {
                    // The report description is shown when present, otherwise the generic message.
                    val motivazione = segnalazione.descrizione
                    val listener =
                        DialogClickListener2(myActivity, 25, this@DisagreementFragment)

                    val alertDialog = MaterialAlertDialogBuilder(myActivity, 0)
                        .setTitle(myActivity.getString(R.string.attenzione))
                        .setMessage(motivazione ?: myActivity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create()
                    alertDialog.show()
                } else {
                    // A reply that parsed but carried no investigation request leaves this null
                    // and leads to the generic error dialog below.
                    richiedente = responseParser.investigationRequest
                    if (richiedente == null) {
                        val alertTitle = getString(R.string.attenzione)
                        val alertMessage = getString(R.string.msg_errore_generico)
                        val positiveButtonListener = GenericErrorDialogListener(
                            myActivity,
                            this@DisagreementFragment,
                            7
                        )

                        val alertDialog = MaterialAlertDialogBuilder(myActivity, 0)
                            .setTitle(alertTitle ?: myActivity.getString(R.string.attenzione))
                            .setMessage(
                                alertMessage
                                    ?: myActivity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false)
                            .setPositiveButton("Ok", positiveButtonListener)
                            .create()

                        // prevent from dismissing by tapping outside
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    } else {
                        // Stores nothing else; the list is built straight from richiedente, which
                        // onViewCreated reuses if the view is recreated.
                        populateExpandableList()
                    }
                }
            }
        }
    }

    /**
     * Subclass whose captured generic type tells Gson to build an ApplicationVO.
     */
    class DisagreementTypeToken : TypeToken<ApplicationVO>()
}
