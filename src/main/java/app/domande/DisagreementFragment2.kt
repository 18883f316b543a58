/*
 * Shows the detail of one benefit application, taken from a JSON argument and completed with an
 * applicant record loaded from a server. onCreate reads the connection arguments, decodes the
 * application, builds the five section titles and starts DetailLoadTask. The task posts a form
 * request off the main thread and parses the XML reply. onPostExecute then either shows one of
 * several error dialogs or stores the parsed record and calls buildSections, which fills an
 * ExpandableListView. Because the instance is retained, onViewCreated rebuilds the sections itself
 * when the record was already loaded before the view was recreated.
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

import androidx.appcompat.app.AlertDialog

import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.dettaglio.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import almerel.adapter.DettaglioDomandaAlmerelAdapter as DettaglioDomandaAdapter
import app.vo.ApplicationVO
import app.vo.AlmerelRecord
import app.vo.ExpandableFieldVO
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import xml.XmlParser as ResponseHandler
import org.xml.sax.SAXException
import app.ui.binding.ApplicationDetailBinding
import app.dialog.DialogClickListener2
import selrilio.ErrorDialogListener

/**
 * Retained fragment: the decoded application and the loaded applicant record live in its fields,
 * so they outlast recreation of the view.
 */
class DisagreementFragment2 : SecureCacheFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every use dereferences it with !!, so code
     * touching it must run while the view exists.
     */
    private var binding: ApplicationDetailBinding? = null

    /**
     * Five section titles from onCreate; buildSections reads indexes 0 to 4, so the list needs at
     * least five entries, and their order fixes which builder fills which section.
     */
    private var headers: ArrayList<String>? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Decoded from the KEY_DOMANDA JSON; supplies the request codes and the header texts, and
     * stays null when the arguments or the JSON are missing.
     */
    private var claim: ApplicationVO? = null
    /**
     * Null until the task parses a record, so onViewCreated can tell whether sections are ready to
     * build.
     */
    private var applicant: AlmerelRecord? = null

    // Parameters for communication with the server
    private var endpoint: String? = null
    /**
     * All of these come from the arguments, and the task reads them with !!, so a missing one
     * throws inside doInBackground and ends in the generic failure branch.
     */
    private var cookie: String? = null
    private var appVersion: String? = null
    private var sourcePortal: String? = null
    private var serviceName: String? = null
    private var methodName: String? = null

    private var adapter: DettaglioDomandaAdapter? = null
    val logTag = DisagreementFragment2::class.java.simpleName


    /**
     * One-shot load: doInBackground only sets flags and fields, and onPostExecute reads them on
     * the main thread to pick a dialog or build the list.
     */
    inner class DetailLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * The three flags are checked in a fixed order in onPostExecute: hasError, then
         * sessionExpired, then hasXmlError, so hasError wins when several are set.
         */
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false

        /**
         * Raw reply body, kept so the SAXException branch can parse it a second time as an error
         * report.
         */
        private var response: String? = null
        /**
         * Parser whose record becomes applicant on success.
         */
        private var handler: ResponseHandler = ResponseHandler()
        /**
         * Error report from the fallback parse; its descrizione becomes the dialog text when XML
         * parsing fails.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The dialog is shown only while attached to an activity; its tag lets onPostExecute
            // find and remove it later.
            activity?.let {
                val progressFragment = ProgressDialogFragment.Factory.newInstance(
                    it,
                    loadTask,
                    getString(R.string.caricamento), false
                )
                progressFragment.show(it.supportFragmentManager, PROGRESS_DIALOG_TAG)
            }
            // A fresh parser for each run, so no record from an earlier parse can be reported as
            // this run's result.
            handler = ResponseHandler()
        }

        override fun doInBackground(vararg details: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // Checked before any network work, so a task cancelled before it starts sends no
                // request.
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    val parameters = StringBuilder()
                    // Builds "CodicePratica;A1|TipoLiquidazione;2|NumeroLiquidazione;3" for codes
                    // A1, 2 and 3; a null property is appended as the text "null", not skipped.
                    parameters.append("CodicePratica;")
                    parameters.append(claim?.caseCode)
                    parameters.append("|TipoLiquidazione;")
                    parameters.append(claim?.settlementType)
                    parameters.append("|NumeroLiquidazione;")
                    parameters.append(claim?.settlementNumber)
                    params["Parametri"] = parameters.toString()

                    params["Servizio"] = serviceName!!
                    params["Metodo"] = methodName!!

                    // Blocking request on the background thread; a ResponseException from here or
                    // from parsing marks the session as expired.
                    response = HttpRequests.postForm(endpoint!!, params, cookie!!, appVersion!!, sourcePortal!!)
                    // Parsing is skipped when cancelled during the request, which leaves
                    // handler.record null.
                    if (!isCancelled) HttpRequests.parseXml(response!!, handler)

                    // Runs only after the parse; any exception it throws is still caught below and
                    // sets a flag even though the record was parsed.
                    HttpRequests.fetchEndpoint(activity, "piwik_dsagr_dettaglio_domanda")
                }
            } catch (ex: IOException) {
                // Network failure: the reply is cleared and the generic error dialog is chosen.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {
                // The reply is not the expected detail XML, so it is read again as an error
                // report; if that parse also fails, or response is null, hasError is set too and
                // takes precedence.
                hasXmlError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", ex)
            } catch (ex: ResponseException) {
                // Handled as an ended user session, shown with its own dialog.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so no result dialog or
         * section building happens then.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(logTag, "onPostExecute")
            // All result handling is skipped when the fragment is no longer attached.
            activity?.let { nonNullActivity ->

                // Dismiss the busy dialog
                val fm = nonNullActivity.supportFragmentManager
                val ft = fm.beginTransaction()
                // The progress dialog is looked up by the tag used in onPreExecute;
                // commitAllowingStateLoss lets its removal go through even after the activity
                // saved its state.
                val busy = nonNullActivity.supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
                if (busy != null) {
                    ft.remove(busy)
                    ft.commitAllowingStateLoss()
                }

                when {
                    hasError -> {
                        // Network or generic failure: a non-cancelable dialog with one OK button.
                        val listener = ErrorDialogListener(nonNullActivity, this@DisagreementFragment2, 12)
                        val title = nonNullActivity.getString(R.string.attenzione)
                        val message = nonNullActivity.getString(R.string.MessageDialogError)
                        MaterialAlertDialogBuilder(nonNullActivity)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                            .show()
                    }
                    sessionExpired -> {
                        // Session expired: an AppCompat dialog with the app theme, obtained
                        // through requireActivity.
                        AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).apply {
                            setTitle(R.string.attenzione)
                            setMessage(R.string.sessione_utente_terminata)
                            setPositiveButton(
                                android.R.string.ok,
                                SessionDialogListener(1, this@DisagreementFragment2)
                            )
                        }.show()
                    }
                    hasXmlError -> {
                        // The server's own description is shown when the fallback parse found one,
                        // otherwise the generic error text.
                        val descrizione = segnalazione.descrizione
                        val listener = DialogClickListener2(nonNullActivity, 26, this@DisagreementFragment2)
                        val title = nonNullActivity.getString(R.string.attenzione)
                        val message =
                                descrizione ?: nonNullActivity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(nonNullActivity)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                        builder.setPositiveButton("Ok", listener).show()
                    }
                    else -> {
                        // Success path: the parsed record is kept in the fragment, so it survives
                        // view recreation and onViewCreated can reuse it.
                        applicant = handler.record
                        // A reply that parsed without error but produced no record is reported
                        // with the generic error message.
                        if (applicant == null) {
                            val title = getString(R.string.attenzione)
                            val message = getString(R.string.msg_errore_generico)
                            val listener = DialogClickListener(nonNullActivity, this@DisagreementFragment2, 8)
                            val dialog = MaterialAlertDialogBuilder(nonNullActivity)
                                .setTitle(title)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("Ok", listener)
                                .create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            buildSections()
                        }
                    }
                }
            }


        }
    }

    /**
     * Fills a map from section title to rows, one builder per title index, then hands the map and
     * the ordered titles to the adapter and opens the first group. The map is keyed by title, so
     * the headers list is the only ordered record of the groups; two equal titles would leave one
     * map entry, with the later section's rows replacing the earlier one's.
     */
    private fun buildSections() {

        // HashMap che memorizza l'intestazione della tabella e i record ad esso
        val expandableListDataMap = HashMap<String, ArrayList<ExpandableFieldVO>>()

        val group0Elements: ArrayList<ExpandableFieldVO> = ArrayList()

        // Each list is stored in the map before its builder fills it; the map holds the same list
        // object, so the rows added later are visible through it.
        val bodyHeader = headers!![0]
        expandableListDataMap[bodyHeader] = group0Elements

        info_richiedente(bodyHeader, group0Elements)

        val group1Elements = ArrayList<ExpandableFieldVO>()
        val bodyHeader1 = headers!![1]

        expandableListDataMap[bodyHeader1] = group1Elements


        prestazioni_richieste(bodyHeader1, group1Elements)

        val group2Elements = ArrayList<ExpandableFieldVO>()
        val bodyHeader2 = headers!![2]
        expandableListDataMap[bodyHeader2] = group2Elements

        patronato_sindacato(bodyHeader2, group2Elements)

        val group3Elements = ArrayList<ExpandableFieldVO>()
        val bodyHeader3 = headers!![3]
        expandableListDataMap[bodyHeader3] = group3Elements

        assegno_nucleo_familiare(bodyHeader3, group3Elements)

        val group4Elements = ArrayList<ExpandableFieldVO>()
        val bodyHeader4 = headers!![4]
        expandableListDataMap[bodyHeader4] = group4Elements

        dati_calcolo(bodyHeader4, group4Elements)

        // Runs after all builders, so it does not change which family rows were listed; it leaves
        // the record with an empty list instead of null.
        if (applicant?.familyMembers == null) { applicant?.familyMembers = ArrayList() }

        // Expanding INITIAL_INDEX also fires the group expand listener set in onViewCreated, which
        // records group 0 as the open one.
        adapter = DettaglioDomandaAdapter(requireActivity(), expandableListDataMap, headers!!)
        (binding!!.scrollContent as ExpandableListView).setAdapter(adapter)
        (binding!!.scrollContent as ExpandableListView).expandGroup(INITIAL_INDEX)
    }

    // Sets name and value on the field, adds it to the list and returns a fresh field
    private fun addField(
        fieldName: String,
        value: String?,
        field: ExpandableFieldVO,
        elements: ArrayList<ExpandableFieldVO>
    ): ExpandableFieldVO {
        // The value is forced with !!, so a null property throws on the main thread, outside the
        // task's catch blocks.
        field.setFieldName(fieldName)
        field.setFieldValue(value!!)
        elements.add(field)
        // Callers assign the returned object and often set a header or name on it next, so the row
        // after an addField call is always a new object.
        return ExpandableFieldVO()
    }

    /**
     * Two rows: processing date, then the rejection reason, which is the row that carries the
     * rejection-information header. A null rejectionReason throws through !!.
     */
    private fun dati_calcolo(bodyHeader: String, group4Elements: ArrayList<ExpandableFieldVO>) {

        var workingVar1 = ExpandableFieldVO()

        // 1 - Data elaborazione
        workingVar1 = addField(
            getString(R.string.almerel_data_elaborazione), applicant?.processingDate, workingVar1, group4Elements
        )

        // 2 - Info reiezione
        workingVar1.setHeader(getString(R.string.almerel_informazioni_reiezioni))
        workingVar1.setFieldName(getString(R.string.almerel_reiezione_domanda))
        workingVar1.setFieldValue(applicant?.rejectionReason!!)
        group4Elements.add(workingVar1)

    }

    /**
     * Rows in order: current-year income (presence, amount, employment percentage), previous-year
     * income, the ANF block (semiannual advance, amount to deduct, sickness-day amount), then six
     * rows per family member. Presence shows No only for "false" in any case; "FALSE" gives No,
     * while "true", null or any other text gives Yes.
     */
    private fun assegno_nucleo_familiare(bodyHeader: String, group3Elements: ArrayList<ExpandableFieldVO>) {

        val claim = applicant
        var workingVar1 = ExpandableFieldVO()

        // 1 - Prima fascia di reddito
        workingVar1.setHeader(getString(R.string.almerel_reddito_relativo_anno) + " (" + claim?.incomeYear + ")")
        workingVar1.setFieldName(getString(R.string.almerel_presente))
        if ("false".equals(claim?.incomePresent, ignoreCase = true)) {
            workingVar1.setFieldValue(getString(R.string.almerel_no))
        } else {
            workingVar1.setFieldValue(getString(R.string.almerel_si))
        }
        group3Elements.add(workingVar1)

        workingVar1 = ExpandableFieldVO()
        workingVar1 = addField(
            getString(R.string.almerel_importo), claim?.incomeAmount, workingVar1, group3Elements
        )

        workingVar1 = addField(
            getString(R.string.almerel_percentuale_da_lavoro_dipendente), claim?.employmentIncomePercentage, workingVar1, group3Elements
        )

        // 2 - Seconda fascia di reddito
        workingVar1.setHeader(getString(R.string.almerel_reddito_relativo_anno) + " (" + claim?.previousIncomeYear + ")")
        workingVar1.setFieldName(getString(R.string.almerel_presente))
        if ("false".equals(claim?.previousIncomePresent, ignoreCase = true)) {
            workingVar1.setFieldValue(getString(R.string.almerel_no))
        } else {
            workingVar1.setFieldValue(getString(R.string.almerel_si))
        }
        group3Elements.add(workingVar1)

        workingVar1 = ExpandableFieldVO()
        workingVar1 = addField(
            getString(R.string.almerel_importo), claim?.previousIncomeAmount, workingVar1, group3Elements
        )

        workingVar1 = addField(
            getString(R.string.almerel_percentuale_da_lavoro_dipendente), claim?.previousEmploymentIncomePercentage, workingVar1, group3Elements
        )

        // 3 - Dati ANF
        workingVar1.setHeader(getString(R.string.almerel_dati_anf))
        // The year is appended to the label; a null year appears as "null". The advance value is
        // forced with !! and throws when null.
        workingVar1.setFieldName(getString(R.string.almerel_acconto_semestrale) + " " + claim?.year)
        workingVar1.setFieldValue(claim?.anfSemiannualAdvance!!)
        group3Elements.add(workingVar1)
        workingVar1 = ExpandableFieldVO()

        workingVar1 = addField(
            getString(R.string.almerel_importo_anf_da_detrarre_perche_gia_percepito),
            claim?.anfToDeduct, workingVar1, group3Elements
        )

        // Reuses the object returned by the preceding addField; a null anfSicknessDays throws.
        workingVar1.setFieldName(getString(R.string.almerel_anf_da_erogare_per_malattia_maternità_infortunio_giornate_n))
        workingVar1.setFieldValue(claim?.anfSicknessDays!!)
        group3Elements.add(workingVar1)

        // 4 - Dati famigliari a carico
        val familyMemberList = claim?.familyMembers
        // Family rows appear only for a non-null, non-empty list; only the first member's block
        // carries the section header.
        if (familyMemberList != null && familyMemberList.size > 0) {
            workingVar1 = ExpandableFieldVO()

            workingVar1.setHeader(getString(R.string.almerel_dati_famigliari_a_carico))

            workingVar1.setFieldName(getString(R.string.almerel_codice_fiscale))
            workingVar1.setFieldValue(familyMemberList[0].taxCode)
            group3Elements.add(workingVar1)
            workingVar1 = ExpandableFieldVO()

            workingVar1.setFieldName(getString(R.string.almerel_data_di_nascita))
            workingVar1.setFieldValue(familyMemberList[0].birthDate)
            group3Elements.add(workingVar1)

            workingVar1 = ExpandableFieldVO()
            workingVar1.setFieldName(getString(R.string.almerel_inizio_diritto))
            workingVar1.setFieldValue(familyMemberList[0].startDate)
            group3Elements.add(workingVar1)

            workingVar1 = ExpandableFieldVO()
            workingVar1.setFieldName(getString(R.string.almerel_fine_diritto))
            workingVar1.setFieldValue(familyMemberList[0].endDate)
            group3Elements.add(workingVar1)

            workingVar1 = ExpandableFieldVO()
            workingVar1.setFieldName(getString(R.string.almerel_tipologia))
            workingVar1.setFieldValue(familyMemberList[0].familyType)
            group3Elements.add(workingVar1)

            workingVar1 = ExpandableFieldVO()
            workingVar1.setFieldName(getString(R.string.almerel_estero))
            if ("false".equals(familyMemberList[0].bornAbroad, ignoreCase = true)) {
                workingVar1.setFieldValue(getString(R.string.almerel_no))
            } else {
                workingVar1.setFieldValue(getString(R.string.almerel_si))
            }
            // The last row of each member's block has showSeparator set, marking the boundary
            // between members.
            workingVar1.showSeparator = true
            group3Elements.add(workingVar1)

            // Starts at index 1 because member 0 was written above with the header; three members
            // give 18 rows, only the first of them with the header.
            for (i in 1 until familyMemberList.size) {
                workingVar1 = ExpandableFieldVO()
                workingVar1.setFieldName(getString(R.string.almerel_codice_fiscale))
                workingVar1.setFieldValue(familyMemberList[i].taxCode)
                group3Elements.add(workingVar1)

                workingVar1 = ExpandableFieldVO()
                workingVar1.setFieldName(getString(R.string.almerel_data_di_nascita))
                workingVar1.setFieldValue(familyMemberList[i].birthDate)
                group3Elements.add(workingVar1)

                workingVar1 = ExpandableFieldVO()
                workingVar1.setFieldName(getString(R.string.almerel_inizio_diritto))
                workingVar1.setFieldValue(familyMemberList[i].startDate)
                group3Elements.add(workingVar1)

                workingVar1 = ExpandableFieldVO()
                workingVar1.setFieldName(getString(R.string.almerel_fine_diritto))
                workingVar1.setFieldValue(familyMemberList[i].endDate)
                group3Elements.add(workingVar1)

                workingVar1 = ExpandableFieldVO()
                workingVar1.setFieldName(getString(R.string.almerel_tipologia))
                workingVar1.setFieldValue(familyMemberList[i].familyType)
                group3Elements.add(workingVar1)

                workingVar1 = ExpandableFieldVO()
                workingVar1.setFieldName(getString(R.string.almerel_estero))
                if ("false".equals(familyMemberList[i].bornAbroad, ignoreCase = true)) {
                    workingVar1.setFieldValue(getString(R.string.almerel_no))
                } else {
                    workingVar1.setFieldValue(getString(R.string.almerel_si))
                }
                workingVar1.showSeparator = true
                group3Elements.add(workingVar1)
            }
        }
    }

    /**
     * Four rows, each value forced non-null by addField; the object returned by the last call is
     * dropped.
     */
    private fun patronato_sindacato(bodyHeader: String, group2Elements: ArrayList<ExpandableFieldVO>) {

        var workingVar1 = ExpandableFieldVO()
        workingVar1 = addField(
            getString(R.string.almerel_patronato), applicant?.patronato, workingVar1, group2Elements
        )

        workingVar1 = addField(
            getString(R.string.almerel_ufficio_patronato), applicant?.patronatoOffice, workingVar1, group2Elements
        )

        workingVar1 = addField(
            getString(R.string.almerel_sindacato), applicant?.tradeUnion, workingVar1, group2Elements
        )

        workingVar1 = addField(
            getString(R.string.almerel_importo), applicant?.tradeUnionAmount, workingVar1, group2Elements
        )

    }

    /**
     * Adds zero, one or two rows with empty names, one for each flag equal to "true" in any case;
     * unemploymentFlag "TRUE" with a null anfBalanceFlag yields only the unemployment row.
     */
    private fun prestazioni_richieste(bodyHeader: String, group1Elements: ArrayList<ExpandableFieldVO>) {

        var workingVar1 = ExpandableFieldVO()
        workingVar1.setFieldName("")

        if ("true".equals(applicant?.unemploymentFlag, ignoreCase = true)) {
            workingVar1.setFieldValue(getString(R.string.almerel_disoccupazione))
            group1Elements.add(workingVar1)
        } else {
            workingVar1.setFieldValue(" ")
        }
        workingVar1 = ExpandableFieldVO()
        workingVar1.setFieldName("")
        if ("true".equals(applicant?.anfBalanceFlag, ignoreCase = true)) {
            workingVar1.setFieldValue(getString(R.string.almerel_saldo_anf))
            group1Elements.add(workingVar1)
        } else {
            workingVar1.setFieldValue(" ")
        }
    }

    /**
     * Seven rows from the applicant record, then five rows from the application. The local claim
     * shadows the fragment's field and refers to the applicant, so this.claim is needed wherever
     * the application itself is meant.
     */
    private fun info_richiedente(bodyHeader: String, group0Elements: ArrayList<ExpandableFieldVO>) {

        val claim = applicant
        var workingVar1 = ExpandableFieldVO()

        // 1 - Nome
        workingVar1 = addField(
            getString(R.string.almerel_nome), claim?.firstName, workingVar1, group0Elements
        )

        // 2 - Cognome
        workingVar1 = addField(
            getString(R.string.almerel_cognome), claim?.lastName, workingVar1, group0Elements
        )

        // 3 - Data di nascita
        workingVar1 = addField(
            getString(R.string.almerel_data_di_nascita), claim?.birthDate, workingVar1, group0Elements
        )

        // 4 - Codice fiscale
        workingVar1 = addField(
            getString(R.string.almerel_codice_fiscale), claim?.taxCode, workingVar1, group0Elements
        )

        // 5 - Indirizzo
        workingVar1 = addField(
            getString(R.string.almerel_indirizzo), claim?.address, workingVar1, group0Elements
        )

        // 6 - Comune di residenza
        workingVar1 = addField(
            getString(R.string.almerel_comune_di_residenza), claim?.municipality, workingVar1, group0Elements
        )

        // 7 - Sede
        workingVar1.setFieldName(getString(R.string.almerel_sede))
        // Code and name joined by a space; a null part shows as "null".
        workingVar1.setFieldValue(claim?.officeCode + " " + claim?.officeName)
        group0Elements.add(workingVar1)

        workingVar1 = ExpandableFieldVO()

        // 1 - Codice pratica
        workingVar1 = addField(
            getString(R.string.almerel_codice_pratica), this.claim?.caseCode, workingVar1, group0Elements
        )

        // 2 - Tipo pratica
        workingVar1 = addField(
            getString(R.string.almerel_tipo_pratica), this.claim?.instance, workingVar1, group0Elements
        )

        // 3 - Anno
        workingVar1 = addField(
            getString(R.string.almerel_anno), claim?.year, workingVar1, group0Elements
        )

        // 4 - Data presentazione
        workingVar1 = addField(
            getString(R.string.almerel_data_presentazione), claim?.submissionDate, workingVar1, group0Elements
        )

        // 5 - Data elaborazione
        workingVar1.setFieldName(getString(R.string.almerel_data_elaborazione))
        // Forced with !!, so a null processing date throws here.
        workingVar1.setFieldValue(claim?.processingDate!!)
        group0Elements.add(workingVar1)

    }

    /**
     * Subclassing TypeToken gives Gson the full ApplicationVO type for fromJson.
     */
    class DettaglioDomandaTypeToken : TypeToken<ApplicationVO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        /**
         * The instance is kept across configuration changes, so onCreate and the task start only
         * once, while the view, and with it the list, is recreated.
         */
        retainInstance = true

        // Retrieve the arguments passed to the fragment
        arguments?.let {
            endpoint = it.getString(KEY_ENDPOINT)
            cookie = it.getString(KEY_COOKIE)
            sourcePortal = it.getString(KEY_SRC_PORTAL)
            appVersion = it.getString(KEY_VERSIONE_APP)
            serviceName = it.getString(KEY_NOME_SERVIZIO)
            methodName = it.getString(KEY_METODO)
            // Gson returns null for a null JSON string, which leaves claim null.
            val domanda = it.getString(KEY_DOMANDA)

            val typeToken = DettaglioDomandaTypeToken()
            claim = Gson().fromJson(domanda, typeToken.type)

        }


        /**
         * The order must match the builder calls in buildSections, which read these titles by
         * index.
         */
        val group_headers = arrayOf(
            getString(R.string.almerel_informazioni_richiedente),
            getString(R.string.almerel_prestazioni_richieste),
            getString(R.string.almerel_patronato_e_sindacato),
            getString(R.string.almerel_assegno_nucleo_familiare),
            getString(R.string.almerel_dati_calcolo)
        )

        headers = ArrayList(group_headers.asList())

        /**
         * Started before any view exists; the result may come back before or after onViewCreated.
         */
        loadTask = DetailLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = ApplicationDetailBinding.inflate(inflater, container)
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Released with the view so the retained fragment holds no reference to the destroyed
        // layout.
        binding = null
    }

    /**
     * Each header value is prefixed with a space before StringUtils.valueOrDefault receives it, so
     * a null property arrives as the text " null".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.fieldTwo as TextView).text = StringUtils.valueOrDefault(
            activity, " " + claim?.applicationStatus, getString(R.string.nd)
        )

        (binding!!.headerView as TextView).text = StringUtils
            .valueOrDefault(activity, " " + claim?.competenceYear, getString(R.string.nd))

        binding!!.fieldThree.text = StringUtils
            .valueOrDefault(activity, " " + claim?.instance, getString(R.string.nd))

        (binding!!.fieldOne as TextView).text = StringUtils
            .valueOrDefault(activity, " " + claim?.caseCode, getString(R.string.nd))

        // Prevent multiple lists to be expanded at the same time
        (binding!!.scrollContent as ExpandableListView).setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            // Remembers the open group, so expanding another one collapses it and only one group
            // stays open; setSelection then scrolls to the new group.
            var lastGroup = -1
            override fun onGroupExpand(groupPosition: Int) {
                if (groupPosition != lastGroup) { (binding!!.scrollContent as ExpandableListView).collapseGroup(lastGroup) }
                lastGroup = groupPosition
                (binding!!.scrollContent as ExpandableListView).setSelection(groupPosition)
            }
        })

        // Adjust the indicator position according to the screen width
        var displayWidth = 0
        // Display width in pixels, left at 0 when there is no activity, window manager or display.
        val metrics = DisplayMetrics()
        val activity = activity
        if (activity != null) {
            val wm = activity.windowManager
            if (wm != null) {
                val display = wm.defaultDisplay
                if (display != null) {
                    display.getMetrics(metrics)
                    displayWidth = metrics.widthPixels
                }
            }
        }
        // Offsets of 50 and 10 density-independent units, rounded to pixels: density 2.0 gives 100
        // and 20, so a 1080 pixel width puts the indicator bounds at 980 and 1060.
        val indicatorHorizontalOffset: Int =
            (50f * (binding!!.scrollContent.context?.resources?.displayMetrics?.density ?: 0f) + 0.5f).toInt()
        val startIndicatorRightBound = displayWidth - indicatorHorizontalOffset
        val indicatorVerticalOffset: Int =
            (10f * (binding!!.scrollContent.context?.resources?.displayMetrics?.density ?: 0f) + 0.5f).toInt()
        val endIndicatorRightBound = displayWidth - indicatorVerticalOffset
        (binding!!.scrollContent as ExpandableListView).setIndicatorBounds(startIndicatorRightBound, endIndicatorRightBound)
        (binding!!.scrollContent as ExpandableListView).setChildIndicator(null)
        (binding!!.scrollContent as ExpandableListView).dividerHeight = 0

        // After recreation the retained record is already present, so the sections are rebuilt
        // into the new view; on first creation onPostExecute builds them instead.
        applicant?.let { buildSections() }
    }

    /**
     * Argument keys under which callers must put the strings read in onCreate.
     */
    companion object {
        // Keys used for passing values to the fragment
        const val KEY_ENDPOINT = "KEY_ENDPOINT"
        const val KEY_COOKIE = "KEY_Cookie"
        const val KEY_SRC_PORTAL = "KEY_SRC_PORTAL"
        const val KEY_VERSIONE_APP = "KEY_VERSIONE_APP"
        const val KEY_NOME_SERVIZIO = "KEY_NOME_SERVIZIO"
        const val KEY_METODO = "KEY_METODO"
        const val KEY_DOMANDA = "KEY_DOMANDA"

        // Tag of the progress dialog shown while loading
        private const val PROGRESS_DIALOG_TAG = "progressDialogFragmentForTask"

        // The initially expanded list
        private const val INITIAL_INDEX = 0
    }
}
