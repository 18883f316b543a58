/*
 * Shows one application received in the fragment arguments as an expandable list of labelled field
 * groups, and downloads a PDF for it on request. onCreate copies the arguments into fields.
 * onViewCreated enables the two clickable views only when the application's pdfAvailable text
 * reads as true, then builds the groups in a fixed order and hands them to
 * DettaglioDomandaAdapter. SummaryDownloadTask and ReceiptDownloadTask share one flow: show a
 * progress dialog, send the form and parse the XML reply off the main thread, then show an error
 * dialog or pass the base64 content to saveAndOpen. saveAndOpen writes the bytes to a file under
 * the app's files directory, records the path in pdfPath and opens the file.
 */
package app.britefen

import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.selnora.ui.DismissDialogClickListener
import app.network.StringUtils
import app.galrovex.adapter.DialogButtonClickListener
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.melbelor.DialogClickHandler2
import app.melbelor.ListDialogClickHandler
import app.ui.binding.ScrollScreenBinding
import app.ui.deferred.DeferredAction
import app.xml7.RicevutaHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import selrilio.DialogClickListener2
import dialogs.DialogClickListener
import handlers.ActivityDialogClickListener
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import app.melnefen.model.ApplicationConsultation
import app.melnefen.model.ExpandableListField
import it.inps.mobile.app.tablet.R
import britefen.adapter.DettaglioDomandaAdapter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Collections
import org.xml.sax.SAXException

/**
 * Detail screen for one ApplicationConsultation passed in the arguments. It shows the application's data
 * as groups in an expandable list, and two AsyncTasks download either the summary or the receipt
 * PDF, then save and open it.
 */
class BriteFenDetailFragment : BaseFragment() {

    /**
     * Set in onCreateView and read with !! in onViewCreated and in the expand listener, so it must
     * be bound before those run.
     */
    var binding: ScrollScreenBinding? = null

    /**
     * Its type matches both download tasks, which are AsyncTask<Unit, Unit, Unit>.
     */
    var currentTask: AsyncTask<Unit, Unit, Unit>? = null
    var adapter: DettaglioDomandaAdapter? = null
    /**
     * url, cookies, appVersion and source are unwrapped with !! in both doInBackground methods. A
     * missing argument therefore throws NullPointerException there, which the generic Exception
     * branch catches, so the user sees the standard error dialog.
     */
    var url: String? = null
    /**
     * servizio and both method names fall back to "" when the form is built, so a missing one
     * sends an empty form value instead of throwing.
     */
    var servizio: String? = null
    var methodName: String? = null
    var summaryMethodName: String? = null
    var appVersion: String? = null
    var source: String? = null
    var cookies: String? = null
    /**
     * The cast in onCreate is to a non-null type, so it throws if "DOMANDA" is missing or holds
     * another type. It stays null only when the fragment has no arguments at all.
     */
    var application: ApplicationConsultation? = null
    /**
     * TAG is the simple class name. Both tasks log with it, and saveAndOpen reads it through the
     * fragment it receives. logTag holds the same string.
     */
    val TAG = BriteFenDetailFragment::class.java.simpleName
    val logTag: String = TAG
    /**
     * saveAndOpen opens a file only when this is neither null nor "". It is set only after a
     * FileOutputStream has been created, before any bytes are written.
     */
    var pdfPath: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps these fields, and any running inner task's reference to the
        // fragment, across activity recreation. The tasks read activity again in onPostExecute, so
        // they reach the current activity.
        retainInstance = true
        val arguments = arguments
        // With no arguments every field stays null, and onViewCreated then skips building the list
        // because application is null.
        if (arguments != null) {
            application = arguments.getSerializable("DOMANDA") as ApplicationConsultation
            url = arguments.getString("URL")
            servizio = arguments.getString("SERVIZIO")
            methodName = arguments.getString("METODO")
            summaryMethodName = arguments.getString("METODO_RIEPILOGO")
            appVersion = arguments.getString("VER_APP")
            source = arguments.getString("SRC")
            cookies = arguments.getString("COOKIES")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching it to the container, and the binding's root is
        // returned.
        val view = inflater.inflate(R.layout.britefen_dettaglio_domanda, container, false)

        val screenBinding = ScrollScreenBinding.bind(view)
        binding = screenBinding

        return screenBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Both views start disabled. A disabled view does not perform clicks, so the listeners set
        // below only take effect when the pdfAvailable check enables the views.
        binding!!.containerLayout.isEnabled = false
        binding!!.secondScrollView.isEnabled = false

        // pdfAvailable is passed to Boolean.valueOf(String), which returns true only for "true" in
        // any letter case. For example, "TRUE" enables both views, while "si", "" or a null
        // application leave them disabled.
        if (java.lang.Boolean.valueOf(application?.pdfAvailable)) {
            binding!!.apply {
                containerLayout.apply {
                    isClickable = true
                    isFocusable = true
                    isEnabled = true
                    alpha = 1f
                }
                secondScrollView.apply {
                    isClickable = true
                    isFocusable = true
                    isEnabled = true
                    alpha = 1f
                }
            }
        }

        // The listeners are attached whatever the pdfAvailable result; the enabled state alone
        // decides whether they can fire.
        binding!!.containerLayout.setOnClickListener(app.clicks2.ClickDispatcher(8, this))
        binding!!.secondScrollView.setOnClickListener(app.dratavia.ClickDispatcher(this, 28))

        // This listener ensures that only one group can be expanded at a time
        (binding!!.bodyText as ExpandableListView).setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            // Holds -1 until the first group is expanded, and afterwards the position of the group
            // last expanded.
            var lastExpanded = -1
            override fun onGroupExpand(position: Int) {
                // When the same group is expanded again, nothing is collapsed.
                if (position != lastExpanded)
                    (binding!!.bodyText as ExpandableListView).collapseGroup(lastExpanded)
                // The new position is recorded before the selection and the delayed action, so the
                // next expansion collapses this group.
                lastExpanded = position
                (binding!!.bodyText as ExpandableListView).setSelection(position)
                // Handler() uses the calling thread's looper, which is the main thread here.
                // DeferredAction receives the group position, 1 and the fragment, and runs 100 ms
                // later.
                android.os.Handler().postDelayed(
                    DeferredAction(
                        position,
                        1,
                        this@BriteFenDetailFragment
                    ), 100
                )
            }
        })

        // If activity is null the metrics are never filled, so widthPixels stays 0.
        val display = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(display)

        val screenWidth = display.widthPixels

        (binding!!.bodyText as ExpandableListView).apply {
            // Converts dp to pixels by density and rounds with +0.5. For example, with density 2.0
            // and a width of 1080 px, the left bound is 1080 - 100 = 980 and the right bound is
            // 1080 - 20 = 1060, which puts the group indicator in a 40 dp strip 10 dp from the
            // right edge. Without an activity the density falls back to 0, and both bounds equal
            // the width.
            setIndicatorBounds(
                screenWidth - (50 * (activity?.resources?.displayMetrics?.density ?: 0f) + 0.5f).toInt(),
                screenWidth - (10 * (activity?.resources?.displayMetrics?.density ?: 0f) + 0.5f).toInt()
            )
            // Child rows get no indicator, and the list draws no divider between rows.
            setChildIndicator(null)
            dividerHeight = 0
        }

        // With no application no adapter is set and the list stays empty.
        if (application != null) {
            // minorsList is unwrapped with !!, so a null list throws here. Its emptiness picks 7
            // or 6 section titles. The index positions used when filling mainSection depend on
            // this choice: with minors, "Lista dei minori" is at index 5 and payment at 6; without
            // them, payment is at index 5.
            if (!application!!.minorsList!!.isEmpty()) {
                // sectionNames lives in the companion object, so every instance shares it and the
                // latest onViewCreated replaces it. The adapter receives this same list.
                sectionNames = Collections.unmodifiableList(
                    listOf(
                        "Dati domanda",
                        "Dati anagrafici",
                        "Dati residenza",
                        "Dati recapito",
                        "Dichiarazioni requisiti generali",
                        "Lista dei minori",
                        "Modalità di pagamento"))
            } else {
                sectionNames = Collections.unmodifiableList(
                    listOf(
                        "Dati domanda",
                        "Dati anagrafici",
                        "Dati residenza",
                        "Dati recapito",
                        "Dichiarazioni requisiti generali",
                        "Modalità di pagamento"))
            }

            // Keys are section titles. A HashMap keeps no order; the order exists only in
            // sectionNames, which the adapter also receives.
            val mainSection = HashMap<String, ArrayList<ExpandableListField?>>()

            // Each group is a list of rows: fieldName is the label and fieldValue is the value.
            // Every value goes through StringUtils.valueOrDefault with the context and a null
            // third argument.
            val domanda = ArrayList<ExpandableListField?>()
            val stato = ExpandableListField()
            stato.fieldName = "Stato"
            stato.fieldValue = StringUtils.valueOrDefault(context, application?.applicationStatusMessage, null)
            domanda.add(stato)
            val evento = ExpandableListField()
            evento.fieldName = "Evento"
            evento.fieldValue = StringUtils.valueOrDefault(context, application?.event?.description, null)
            domanda.add(evento)
            val sede = ExpandableListField()
            sede.fieldName = "Sede INPS di competenza"
            sede.fieldValue = StringUtils.valueOrDefault(context, application?.competentOffice?.officeName, null)
            domanda.add(sede)
            val allegati = ExpandableListField()
            allegati.fieldName = "Numero allegati trasmessi"
            allegati.fieldValue = StringUtils.valueOrDefault(context, application?.numAttachments, null)
            domanda.add(allegati)

            val anagrafici = ArrayList<ExpandableListField?>()
            val cognome = ExpandableListField()
            cognome.fieldName = getString(R.string.britefen_cognome)
            cognome.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.surname, null)
            anagrafici.add(cognome)
            val nome = ExpandableListField()
            nome.fieldName = getString(R.string.britefen_nome)
            nome.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.firstName, null)
            anagrafici.add(nome)
            val cf = ExpandableListField()
            cf.fieldName = getString(R.string.britefen_cf)
            cf.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.taxCode, null)
            anagrafici.add(cf)
            val dataNascita = ExpandableListField()
            dataNascita.fieldName = getString(R.string.britefen_data_nascita)
            // This row carries two label/value pairs: birth date in the first pair and sex in
            // fieldName2/fieldValue2.
            dataNascita.fieldName2 = getString(R.string.britefen_sesso)
            dataNascita.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.birthDate, null)
            dataNascita.fieldValue2 = StringUtils.valueOrDefault(context, application?.applicant?.sex, null)
            anagrafici.add(dataNascita)
            val luogoNascita = ExpandableListField()
            luogoNascita.fieldName = getString(R.string.britefen_luogo_nascita)
            // The two values fill the format arguments of britefen_placeholder_comune_prov in
            // order: place, then province.
            luogoNascita.fieldValue = getString(R.string.britefen_placeholder_comune_prov,
                StringUtils.valueOrDefault(context, application?.applicant?.birthPlace, null),
                StringUtils.valueOrDefault(context, application?.applicant?.birthProvince, null))
            anagrafici.add(luogoNascita)
            val cittadinanza = ExpandableListField()
            cittadinanza.fieldName = getString(R.string.britefen_cittadinanza)
            cittadinanza.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.citizenship, null)
            anagrafici.add(cittadinanza)

            val residenza = ArrayList<ExpandableListField?>()
            val indirizzo1 = ExpandableListField()
            indirizzo1.fieldName = getString(R.string.britefen_indirizzo)
            // Address and street number fill britefen_placeholder_via_civico in that order.
            indirizzo1.fieldValue = getString(R.string.britefen_placeholder_via_civico,
                StringUtils.valueOrDefault(context, application?.applicant?.residence?.address, null),
                StringUtils.valueOrDefault(context, application?.applicant?.residence?.streetNumber, null))
            residenza.add(indirizzo1)
            val cap = ExpandableListField()
            cap.fieldName = getString(R.string.britefen_cap)
            cap.fieldValue = getString(R.string.britefen_placeholder_comune_prov,
                StringUtils.valueOrDefault(context, application?.applicant?.residence?.place, null),
                StringUtils.valueOrDefault(context, application?.applicant?.residence?.province, null))
            residenza.add(cap)
            val comune = ExpandableListField()
            comune.fieldName = getString(R.string.britefen_comune)
            comune.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.residence?.postalCode, null)
            residenza.add(comune)

            // Contact data comes from the applicant's domicile, plus the phone, mobile and email
            // fields that sit directly on the application.
            val recapito = ArrayList<ExpandableListField?>()
            val indirizzo2 = ExpandableListField()
            indirizzo2.fieldName = getString(R.string.britefen_indirizzo)
            indirizzo2.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.domicile?.address, null)
            recapito.add(indirizzo2)
            val civico = ExpandableListField()
            civico.fieldName = getString(R.string.britefen_civico)
            civico.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.domicile?.streetNumber, null)
            recapito.add(civico)
            val comune2 = ExpandableListField()
            comune2.fieldName = getString(R.string.britefen_comune)
            comune2.fieldValue = getString(R.string.britefen_placeholder_comune_prov,
                StringUtils.valueOrDefault(context, application?.applicant?.domicile?.place, null),
                StringUtils.valueOrDefault(context, application?.applicant?.domicile?.province, null))
            recapito.add(comune2)
            val cap2 = ExpandableListField()
            cap2.fieldName = getString(R.string.britefen_cap)
            cap2.fieldValue = StringUtils.valueOrDefault(context, application?.applicant?.domicile?.postalCode, null)
            recapito.add(cap2)
            val telefono = ExpandableListField()
            telefono.fieldName = getString(R.string.britefen_telefono)
            telefono.fieldValue = StringUtils.valueOrDefault(context, application?.phone, null)
            recapito.add(telefono)
            val cellulare = ExpandableListField()
            cellulare.fieldName = getString(R.string.britefen_cellulare)
            cellulare.fieldValue = StringUtils.valueOrDefault(context, application?.mobilePhone, null)
            recapito.add(cellulare)
            val email = ExpandableListField()
            email.fieldName = getString(R.string.britefen_email)
            email.fieldValue = StringUtils.valueOrDefault(context, application?.email, null)
            recapito.add(email)

            val requisiti = ArrayList<ExpandableListField?>()
            val dichiarazione = ExpandableListField()
            // The label is blank, so the declaration text alone fills this single row.
            dichiarazione.fieldName = ""
            dichiarazione.fieldValue = StringUtils.valueOrDefault(context, application?.generalDeclarationMessage, null)
            requisiti.add(dichiarazione)

            val minori = ArrayList<ExpandableListField?>()
            // minorsList was already unwrapped when the section titles were chosen, so here it is
            // known to be non-null. This check only matters for emptiness.
            if (application != null && application?.minorsList != null && application?.minorsList?.isNotEmpty()!!) {
                // Each minor adds two rows, name then tax code. Three minors give six rows.
                for (listiMinors in application?.minorsList!!) {
                    val nomeMinore = ExpandableListField()
                    nomeMinore.fieldName = getString(R.string.britefen_cognome_nome)
                    // The row shows surname, a space, then first name, each passed through
                    // valueOrDefault on its own.
                    nomeMinore.fieldValue = StringUtils.valueOrDefault(context, listiMinors.surname, null)
                        .plus(" ").plus(
                            StringUtils.valueOrDefault(context, listiMinors.firstName, null))
                    minori.add(nomeMinore)
                    val cfMinore = ExpandableListField()
                    cfMinore.fieldName = getString(R.string.britefen_cf)
                    cfMinore.fieldValue = StringUtils.valueOrDefault(context, listiMinors.taxCode, null)
                    // Only the second row of each minor's pair has the separator flag, so the flag
                    // marks where one minor ends.
                    cfMinore.showListSeparator = true
                    minori.add(cfMinore)
                }
            }

            val anagraficiPagamento = ArrayList<ExpandableListField?>()
            val tipoPagamento = ExpandableListField()
            tipoPagamento.fieldName = getString(R.string.britefen_modalita_pagamento)
            tipoPagamento.fieldValue = StringUtils.valueOrDefault(context, application?.paymentModeType?.description, null)
            anagraficiPagamento.add(tipoPagamento)
            val iban = ExpandableListField()
            iban.fieldName = getString(R.string.britefen_modalita_pagamento)
            iban.fieldValue = StringUtils.valueOrDefault(context, application?.iban, null)
            anagraficiPagamento.add(iban)

            // This is the list itself, not a flag. Its emptiness is the same test that chose the
            // section titles, so index 6 is written only when seven titles exist.
            val minorsPresent = application?.minorsList!!
            // Each group is stored under the title at the same index used when the title list was
            // built.
            mainSection[sectionNames[0]] = domanda
            mainSection[sectionNames[1]] = anagrafici
            mainSection[sectionNames[2]] = residenza
            mainSection[sectionNames[3]] = recapito
            mainSection[sectionNames[4]] = requisiti
            if (!minorsPresent.isEmpty()) {
                mainSection[sectionNames[5]] = minori
                mainSection[sectionNames[6]] = anagraficiPagamento
            } else
                mainSection[sectionNames[5]] = anagraficiPagamento

            // The cast to MutableList<ExpandableListField> is unchecked. Generic types are erased
            // at runtime, so nothing checks the lists' element types here.
            adapter = DettaglioDomandaAdapter(activity, mainSection as HashMap<String, MutableList<ExpandableListField>>, sectionNames)
            (binding!!.bodyText as ExpandableListView).setAdapter(adapter)
        }
    }

    /** The summary download the detail's first button starts (a new task each time). */
    fun DetailTask() = SummaryDownloadTask()

    /** The receipt download the detail's second button starts (a new task each time). */
    fun DownloadPdfTask() = ReceiptDownloadTask()

    /**
     * Sends summaryMethodName and reports success to fetchEndpoint under
     * "piwik_britefen_scarica_riepilogo". Its result ends in one of three outcomes, checked in
     * onPostExecute in this order: failed, hasXmlError with a report, or a parsed result.
     */
    inner class SummaryDownloadTask : AsyncTask<Unit, Unit, Unit>() {

        // Set by network and other exceptions, and also when the fallback error parse fails. It
        // takes priority over hasXmlError.
        var failed = false
        // Replaced in onPreExecute, so each run parses into a fresh handler whose result is read
        // in onPostExecute.
        var response = RicevutaHandler()
        var responseBody: String? = null
        var hasXmlError = false
        // Replaced by the report from ResponseXmlHandler when the reply is not the expected XML.
        // onPostExecute reads codice and descrizione from it.
        var report: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // The dialog is shown under the tag "progressDialogFragmentForTask", and
                // onPostExecute looks it up by that tag to remove it. Both tasks use the same tag.
                // The dialog is only shown when the fragment is attached.
                ProgressDialogFragment.Factory.newInstance(activity,
                    this,
                    getString(R.string.caricamento),
                    true).show(activity.supportFragmentManager,
                    "progressDialogFragmentForTask")
            }
            response = RicevutaHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(TAG, "doInBackground")
            try {
                // A task cancelled before this point skips the request; all flags stay false and
                // response has no result.
                if (!this@SummaryDownloadTask.isCancelled) {
                    val formData = HashMap<String, String>()

                    formData.put("Servizio", servizio ?: "")
                    formData.put("Metodo", summaryMethodName ?: "")
                    // The parameter is "idDomanda;" followed by the id; for example, id 12345
                    // gives "idDomanda;12345". A string template turns a null application or id
                    // into "idDomanda;null".
                    formData.put("Parametri", "idDomanda;${application?.applicationId}")


                    // The !! unwraps throw NullPointerException for a missing argument. The
                    // generic Exception branch below catches it.
                    responseBody = HttpRequests.postForm(url!!,
                        formData,
                        cookies!!,
                        appVersion!!,
                        source!!)

                    // If this parse throws SAXException, the same body is parsed again below as an
                    // error report. fetchEndpoint runs only when this parse succeeds, because any
                    // exception skips it.
                    HttpRequests.parseXml(responseBody!!, response)
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_scarica_riepilogo")
                }
            } catch (ex: IOException) {
                // The body is cleared and failed is set, so onPostExecute shows the generic error
                // dialog.
                responseBody = ""
                failed = true
                Log.e(TAG, "IOException")
            } catch (ex: SAXException) {

                // Marks the reply as an error report. If the second parse also throws, failed is
                // set as well, and the generic error dialog wins over the report dialogs.
                hasXmlError = true

                var handler = ResponseXmlHandler()

                try {
                    HttpRequests.parseXml(responseBody!!, handler)

                    // Replaces the empty default with the parsed report.
                    report = handler.report
                } catch (ex1: Exception) {

                    failed = true

                    Log.e(TAG, "Exception1")
                }

                Log.e(TAG, "SAXException")
            } catch (ex: Exception) {
                // Also catches the NullPointerException from a missing url, cookies, version or
                // source argument.
                responseBody = ""
                failed = true
                Log.e(TAG, "Exception")
            }
            return Unit
        }

        // After cancel(), AsyncTask calls this instead of onPostExecute; only a log line runs
        // here.
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(taskResult: Unit?) {
            super.onPostExecute(taskResult)
            Log.d(TAG, "onPostExecute")

            // A detached fragment has no activity, so nothing is removed or shown and the result
            // is dropped.
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The progress dialog is removed by tag. commitAllowingStateLoss does not throw if
                // the activity's state has already been saved.
                val progressFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                // Network, missing-argument and failed-fallback cases all end here with the same
                // non-cancelable message.
                if (failed) {
                    val context = requireActivity()
                    val dialogVisualizzaPdf = MaterialAlertDialogBuilder(context)
                    dialogVisualizzaPdf.apply {
                        setTitle(context.getString(R.string.attenzione))
                        setMessage(context.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", ConsentFragment(this@BriteFenDetailFragment, 1))
                    }.create().show()
                } else {

                    if (hasXmlError) {

                        // The report code picks the dialog. "ERR", "WR" and "AVV" each get a
                        // non-cancelable dialog with report.descrizione as the message; they
                        // differ only in the listener attached to OK.
                        when (report.codice) {

                            "ERR" -> {

                                val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                                dialog.apply {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(report.descrizione)
                                    setPositiveButton(android.R.string.ok,
                                        DialogClickListener(activity, 24))
                                    show()
                                }

                            }
                            "WR" -> {

                                val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                                dialog.apply {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(report.descrizione)
                                    setPositiveButton(android.R.string.ok,
                                        DialogButtonClickListener(27))
                                    show()
                                }

                            }
                            "AVV" -> {

                                val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                                dialog.apply {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(report.descrizione)
                                    setPositiveButton(android.R.string.ok,
                                        WarningClickListener(0))
                                    show()
                                }

                            }
                            else -> {

                                // Any other code, a null one included, uses ViewUtils.createAlert
                                // with the attenzione title and the report description.
                                val dialog = ViewUtils.createAlert(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)

                                dialog.setMessage(report.descrizione)
                                dialog.setPositiveButton(android.R.string.ok,
                                    DismissDialogClickListener(activity, 22))
                                dialog.show()
                            }
                        }
                    } else {
                        // Reached when the parse succeeded. A null result means the XML held no
                        // receipt, which leads to the generic-error dialog in the else branch.
                        val result = response.result
                        if (result != null) {
                            // A null name becomes "", which yields a file name such as
                            // "INPS_BriteFen__<date>.pdf".
                            var name: String? = result.name
                            if (name == null) {
                                name = ""
                            }

                            // A missing pdfReceipt is passed on as "", and saveAndOpen handles the
                            // decoding.
                            var pdfReceipt: String? = result.pdfReceipt

                            if (pdfReceipt == null) {
                                pdfReceipt = ""
                            }

                            // Runs on the main thread, inside onPostExecute, so decoding and file
                            // writing happen there.
                            saveAndOpen(this@BriteFenDetailFragment, name, pdfReceipt)
                        } else {
                            // Both strings come from resources, so the null fallbacks in the
                            // builder calls below are not reached in practice.
                            val title: String? = getString(R.string.attenzione)
                            val message: String? = getString(R.string.msg_errore_generico)
                            // The listener receives the activity, 29 and this fragment.
                            val listener = ActivityDialogClickListener(activity, 29, this@BriteFenDetailFragment)
                            val builder = MaterialAlertDialogBuilder(activity)
                            builder.setTitle(title ?: activity.getString(R.string.attenzione))
                            builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as SummaryDownloadTask, but it sends methodName, uses
     * "piwik_britefen_scarica_ricevuta" for fetchEndpoint and attaches different listeners to its
     * dialogs.
     */
    inner class ReceiptDownloadTask : AsyncTask<Unit, Unit, Unit>() {

        var failed = false
        var response = RicevutaHandler()
        var responseBody: String? = null
        var hasXmlError = false
        var report: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity
                    != null
            ) {
                ProgressDialogFragment.Factory.newInstance(activity,
                    this,
                    getString(R.string.caricamento),
                    true).show(activity.supportFragmentManager,
                    "progressDialogFragmentForTask")
            }
            // Reset before each run so the result read in onPostExecute comes from this run's
            // parse.
            response = RicevutaHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(TAG, "doInBackground")
            try {
                // A cancelled task skips the request and ends with no flags set and no result.
                if (!this@ReceiptDownloadTask.isCancelled) {
                    val formData = HashMap<String, String>()

                    formData.put("Servizio", servizio ?: "")
                    formData.put("Metodo", methodName ?: "")
                    // Same parameter format as the summary task, for example "idDomanda;12345".
                    formData.put("Parametri", "idDomanda;${application?.applicationId}")


                    responseBody = HttpRequests.postForm(url!!,
                        formData,
                        cookies!!,
                        appVersion!!,
                        source!!)
                    // A SAXException here sends the body to the fallback error parse.
                    // fetchEndpoint runs only after a successful parse.
                    HttpRequests.parseXml(responseBody!!, response)
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_scarica_ricevuta")
                }
            } catch (ex: IOException) {

                // failed takes priority in onPostExecute, so the generic error dialog is shown.
                responseBody = ""
                failed = true
                Log.e(TAG, "IOException")

            } catch (ex: SAXException) {

                hasXmlError = true

                var handler = ResponseXmlHandler()

                try {
                    // If this second parse throws, failed is set and the report dialogs are not
                    // shown.
                    HttpRequests.parseXml(responseBody!!, handler)

                    report = handler.report
                } catch (ex1: Exception) {

                    failed = true

                    Log.e(TAG, "Exception1")
                }

                Log.e(TAG, "SAXException")
            } catch (ex: Exception) {
                responseBody = ""
                failed = true
                // Also covers the NullPointerException from unwrapping a missing argument.
                Log.e(TAG, "Exception")
            }
            return Unit
        }

        /**
         * Called in place of onPostExecute after cancel(); it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(taskResult: Unit?) {
            super.onPostExecute(taskResult)

            Log.d(TAG, "onPostExecute")
            val activity = activity
            // Without an activity the result is dropped and nothing is shown.
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The same tag as onPreExecute finds the progress dialog, and
                // commitAllowingStateLoss removes it even after the state has been saved.
                val progressFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                // Checked before hasXmlError, so a failed fallback parse ends here too.
                if (failed) {
                    val context = requireActivity()
                    val dialogVisualizzaPdf = MaterialAlertDialogBuilder(context)
                    dialogVisualizzaPdf.apply {
                        setTitle(context.getString(R.string.attenzione))
                        setMessage(context.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", ButtonClickListener(this@BriteFenDetailFragment, 1))
                    }.create().show()
                } else {
                    if (hasXmlError) {

                        // The codes match those of the summary task; only the listeners on OK
                        // differ.
                        when (report.codice) {

                            "ERR" -> {

                                val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                                dialog.apply {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(report.descrizione)
                                    setPositiveButton(android.R.string.ok,
                                        app.selnora.ui.DismissDialogClickListener(activity, 21))
                                    show()
                                }

                            }
                            "WR" -> {

                                val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                                dialog.apply {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(report.descrizione)
                                    setPositiveButton(android.R.string.ok, DialogClickHandler2(29))
                                    show()
                                }

                            }
                            "AVV" -> {

                                val dialog = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                                dialog.apply {
                                    setCancelable(false)
                                    setTitle(R.string.attenzione)
                                    setMessage(report.descrizione)
                                    setPositiveButton(android.R.string.ok, ListDialogClickHandler(29))
                                    show()
                                }

                            }
                            else -> {

                                // Default branch for any other code, a null one included.
                                val dialog = ViewUtils.createAlert(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)

                                dialog.setMessage(report.descrizione)
                                dialog.setPositiveButton(android.R.string.ok,
                                    DialogClickListener2(activity, 20))
                                dialog.show()
                            }
                        }
                    } else {
                        // A null result after a successful parse leads to the generic-error
                        // dialog.
                        val result = response.result
                        if (result != null) {
                            var name: String? = result.name
                            if (name == null) {
                                name = ""
                            }

                            var pdfReceipt: String? = result.pdfReceipt

                            if (pdfReceipt == null) {
                                pdfReceipt = ""
                            }

                            // Same save-and-open path as the summary task, run on the main thread.
                            saveAndOpen(this@BriteFenDetailFragment, name, pdfReceipt)
                        } else {
                            val title: String? = getString(R.string.attenzione)
                            val message: String? = getString(R.string.msg_errore_generico)
                            // The listener receives the activity, this fragment and 1.
                            val listener = ErrorDialogClickListener2(activity, this@BriteFenDetailFragment, 1)
                            val builder = MaterialAlertDialogBuilder(activity)
                            builder.setTitle(title ?: activity.getString(R.string.attenzione))
                            builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by every instance: saveAndOpen takes the fragment explicitly, and sectionNames holds
     * the titles from the latest onViewCreated.
     */
    companion object {
        /** Default code of the download tasks, as the dialog listeners read it. */
        const val defaultCode = 0

        /**
         * Empty until an onViewCreated with a non-null application replaces it.
         */
        var sectionNames: List<String> = ArrayList()

        /**
         * Decodes the base64 text, writes the bytes to a timestamped file under filesDir and opens
         * it. The file's path is stored in fragment.pdfPath, and the opening step reads that field
         * back.
         */
        fun saveAndOpen(fragment: BriteFenDetailFragment, name: String, pdfReceipt: String) {

            // If decoding throws IOException, the array stays empty, and the file is still created
            // with no content.
            var pdfContentInBytes = ByteArray(0)
            try {
                pdfContentInBytes = Base64Decoder.decode(pdfReceipt)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val inputStream = ByteArrayInputStream(pdfContentInBytes)


            // Every "/" in the formatted date is dropped, so slashes in the timestamp cannot add
            // directories to the file path.
            val timeStamp = DateUtils.formatCalendar(Calendar.getInstance())

            // For example, the name "abc" gives "INPS_BriteFen_abc_" + timestamp + ".pdf".
            val pdfname = "INPS_BriteFen_" + name + "_" + timeStamp.replace("/", "") + ".pdf"

            // Stays null when the file cannot be opened, and the copy step is then skipped.
            var pdf: FileOutputStream? = null

            // the PDF is written to the app's private files directory
            try {

                Log.i(fragment.TAG, "Save on root directory")

                val context = fragment.requireActivity()
                // The folder name comes from the dir_file_downloaded resource. The result of mkdir
                // is ignored, so an existing folder is simply reused.
                var folder: File = File(context.filesDir.toString(), context.getString(R.string.dir_file_downloaded))
                folder.mkdir()

                val root = File(folder, pdfname)
                // FileOutputStream throws FileNotFoundException, an IOException, if the file
                // cannot be created. The catch below then logs only, so pdf stays null and pdfPath
                // keeps whatever value it already had.
                val output = FileOutputStream(root)

                pdf = output

                // The path is recorded before any bytes are written, so the file exists even if
                // the copy below fails.
                fragment.pdfPath = root.absolutePath
            } catch (e: IOException) {

                // No other save location is tried; this branch only logs.
                Log.i(fragment.TAG, "Save on SD directory")

            }

            if (null != pdf) {

                try {

                    // The bytes are copied in 8192-byte chunks. For example, 20000 bytes are read
                    // as 8192, 8192 and 3616, and then read returns -1, which ends the loop.
                    val data = ByteArray(8192)

                    while (true) {
                        val count = inputStream.read(data)
                        if (count <= 0) {
                            break
                        }
                        pdf!!.write(data, 0, count)
                    }
                    // The stream is closed only after a complete copy.
                    pdf!!.close()

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // An empty or null path means no file was created in this or any earlier call, and the
            // method only logs.
            if (fragment.pdfPath != null && fragment.pdfPath != "") {

                try {

                    val file = File(fragment.pdfPath)
                    // A recorded path whose file no longer exists is skipped without a message.
                    if (file.exists()) {

                        Log.v(fragment.TAG, "apertura file")

                        var mimeType: String = ""

                        var fileOpen: GenericFile? = null

                        // File names built above always end in ".pdf", so for them the type is
                        // application/pdf and a PdfFile is used.
                        if (file.getName().endsWith(".tiff")) {
                            mimeType = "application/tiff"
                        } else {
                            mimeType = "application/pdf"
                        }

                        if (mimeType.equals("application/pdf", true)) {
                            fileOpen = app.files.viewer.PdfFile()
                        } else if (mimeType.equals("application/tiff", true)) {
                            fileOpen = app.files.viewer.TiffFile()
                        }

                        // logFallback receives the current activity and the file. Any exception it
                        // throws is caught and logged below.
                        fileOpen?.apply {
                            logFallback(fragment.requireActivity(), file)
                        }

                    }

                } catch (e: Exception) {
                    // An exception while opening is logged with its stack trace and is not shown
                    // to the user.
                    e.printStackTrace()
                    Log.e(fragment.TAG, "errore apertura file", e)
                }

            } else {
                // Logged when no file path has ever been recorded.
                Log.e(fragment.TAG, "path nullo!!!!")
            }
        }
    }
}
