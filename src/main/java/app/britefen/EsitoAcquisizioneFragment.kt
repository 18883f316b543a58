/*
 * Sends a completed application to a remote service and then lets the user close it. On creation
 * the fragment copies endpoint, service, method and session values from its arguments and starts
 * InvioDomandaTask, which flattens the application data into one "name;value|..." string, posts it
 * and parses the XML reply into domanda. populateView then fills the screen from domanda and wires
 * two click targets: one asks the host for attachments, the other starts TerminaDomandaTask. That
 * second task posts only the application id under the method held in terminaDomanda, and on an OK
 * outcome it passes the PDF details to the host through OnAvantiListener. Both tasks share the
 * same arguments, progress-dialog tag and three-way result handling: failure, an XML reply that is
 * a report instead of a result, or success.
 */
package app.britefen

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.melnefen.model.ApplicationSubmission
import app.melnefen.model.Minor
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.ui.binding.ScrollScreenBinding
import app.xml7.EsitoParser
import app.xml7.TerminaDomandaHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * The host must implement OnAvantiListener. The tasks read url, cookies, verApp and src with !!,
 * so the arguments must carry URL, COOKIES, VER_APP and SRC, or each request ends in the generic
 * failure dialog.
 */
class EsitoAcquisizioneFragment : BaseFragment() {

    /**
     * Holds the submission task started in onCreate; both tasks pass it to the progress dialog
     * fragment they show.
     */
    private var invioTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Result of a successful submission, set in InvioDomandaTask.onPostExecute and null until
     * then; populateView and TerminaDomandaTask read it through safe calls.
     */
    var domanda: ApplicationSubmission? = null
    /**
     * Read from the FROM_ALLEGATI argument; false when the argument is absent.
     */
    var fromAllegati = false

    /**
     * Set in onCreateView. populateView dereferences it with !!, so populateView must only run
     * while the view exists.
     */
    private var binding: ScrollScreenBinding? = null

    /**
     * Assigned in onAttach from the host; it receives the attachment request and the final
     * confirmation.
     */
    var listener: OnAvantiListener? = null

    /**
     * Request settings copied from the arguments in onCreate. Servizio and Metodo fall back to an
     * empty string when posted; the rest are dereferenced with !!, so a missing one throws inside
     * the task's try and is reported like any other failure.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null
    /**
     * Method name for the closing request; TerminaDomandaTask sends it in place of metodo.
     */
    private var terminaDomanda: String? = null

    /**
     * Simple class name, shared as the log tag by both tasks.
     */
    val logTag: String = EsitoAcquisizioneFragment::class.java.simpleName

    /**
     * Throws a ClassCastException naming the context when the host lacks OnAvantiListener, so a
     * host without the callbacks fails at attach time rather than on the first click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance across configuration changes. onCreate therefore does not run again,
        // the submission is not re-sent, and domanda survives for the recreated view.
        retainInstance = true

        // With no arguments every request field stays null. The task still starts, and the !! on
        // url then routes it to the failure dialog.
        val bundle = arguments
        if (bundle != null) {
            url         = bundle.getString("URL")
            servizio    = bundle.getString("SERVIZIO")
            metodo      = bundle.getString("METODO")
            verApp      = bundle.getString("VER_APP")
            src         = bundle.getString("SRC")
            cookies     = bundle.getString("COOKIES")

            fromAllegati = bundle.getBoolean("FROM_ALLEGATI", false)

            terminaDomanda = bundle.getString("M_TERMINA_DOMANDA")
        }

        // The submission starts as soon as the fragment is created, before any view exists. Its
        // result reaches the screen through onPostExecute or, when the view is rebuilt later,
        // through onViewCreated.
        invioTask = InvioDomandaTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new binding is inflated on every view creation; its root is the fragment's view.
        binding = ScrollScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Repopulates only when a submission already succeeded, for example after rotation of the
        // retained instance. On first creation domanda is still null, and the task fills the view
        // itself.
        if(domanda != null) {
            populateView()
        }

    }

    /**
     * Copies the confirmation and attachment messages from domanda into the layout and installs
     * the two click handlers. A null maxAttachments falls back to DEFAULT_VALUE, so allegatiTotali
     * is 0 and the host is asked for 0 attachments.
     */
    private fun populateView() {

        binding!!.apply {

            subtitleText.setText(domanda?.postConfirmMessage)
            (bodyText as android.widget.TextView).setText(domanda?.attachMessage)

            allegatiTotali = domanda?.maxAttachments?.toInt() ?: DEFAULT_VALUE

            // Passes the attachment text, the limit and the application id to the host, using
            // empty strings and 0 where domanda lacks them.
            secondScrollView.setOnClickListener {
                listener?.onAllegatiRequested(domanda?.attachMessage ?: "", domanda?.maxAttachments?.toInt() ?: DEFAULT_VALUE, domanda?.applicationId ?: "")
            }

            // Each click creates a new TerminaDomandaTask, because an AsyncTask instance can
            // execute only once.
            containerLayout.setOnClickListener {
                TerminaDomandaTask().execute()
            }
        }
    }

    /**
     * Callbacks the host activity must provide; onAttach enforces the cast.
     */
    interface OnAvantiListener {
        /**
         * Called by TerminaDomandaTask only when the closing reply's outcome is OK. It receives
         * the PDF message, the application id and the PDF availability taken from domanda.
         */
        fun onDomandaConfirmed(pdfMessage: String, applicationId: String, pdfAvailable: Boolean)
        /**
         * Called from the attachment click target set up in populateView.
         */
        fun onAllegatiRequested(attachmentMessage: String, maxAttachments: Int, applicationId: String)

        fun onBack()

        /**
         * Every attachment was sent; the screen then ends the application, whose outcome comes
         * through onDomandaConfirmed, so the host need not react here.
         */
        fun onInvioAllegati() {}
    }

    /** A new submission task (an AsyncTask runs once), as the retry listener starts it. */
    fun InvioTask() = InvioDomandaTask()

    /**
     * Posts the full application once and turns the reply into domanda or a dialog. Its flags are
     * set only in doInBackground and read in onPostExecute, which checks failed before isSaxError;
     * a report that itself cannot be parsed therefore shows the failure dialog.
     */
    inner class InvioDomandaTask : AsyncTask<Unit, Unit, Unit>(){

        // Raw reply body, kept so the SAX fallback can parse the same text a second time.
        var response: String? = null
        // Reads a normal reply; onPreExecute replaces it with a fresh instance.
        var responseParser = EsitoParser()

        var failed = false
        var isSaxError = false
        // Report read from a reply that EsitoParser rejected; its codice picks the dialog in
        // onPostExecute.
        var segnalazione = Segnalazione()

        // Runs on the UI thread before doInBackground. It shows a full-screen progress dialog
        // under a tag that onPostExecute must search for with the same string, or the dialog stays
        // up. With no activity attached, no dialog is shown.
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val fullscreen = true
                ProgressDialogFragment
                    .newInstance(activity, invioTask, getString(R.string.caricamento), fullscreen)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Uses a new parser for every run, so no state from an earlier parse carries into this
            // reply.
            responseParser = EsitoParser()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before the background work starts posts nothing; AsyncTask then
                // calls onCancelled instead of onPostExecute.
                if (!isCancelled) {

                    // Form body with three keys: Servizio, Metodo and Parametri, the last one
                    // built below.
                    val parametri = HashMap<String, String>()

                    parametri["Servizio"] = servizio ?: ""
                    parametri["Metodo"] = metodo ?: ""

                    // Each value is copied from datiDomanda into a local and appended unchanged.
                    // The one exception is dataFineObbligatoria.
                    var cellulare = datiDomanda.cellulare
                    var telefono = datiDomanda.telefono
                    var email = datiDomanda.email
                    var flagCointestato = datiDomanda.flagCointestato
                    var flagDichiarazioniLegge = datiDomanda.flagDichiarazioniLegge
                    var codiceEvento = datiDomanda.evento.codice
                    var descrizioneEvento = datiDomanda.evento.descrizione
                    var dataPresuntaParto = datiDomanda.dataPresuntaParto
                    var numeroCertificato = datiDomanda.numeroCertificato
                    var codiceCertificatoGravidanza = datiDomanda.certificatoGravidanza.codice
                    var descrizioneCertificatoGravidanza = datiDomanda.certificatoGravidanza.valore

                    // Built before the payload so that the minors' segments, each already ending
                    // in "|", fall between the pregnancy certificate and the payment mode.
                    var parametriMinori = buildParametriMinori(datiDomanda.minori)

                    var cdPagamento = datiDomanda.modalitaPagamento.codice
                    var descrCdPagamento = datiDomanda.modalitaPagamento.descrizione
                    var iban = datiDomanda.iban
                    var autoritaRilascioAttestato = datiDomanda.autoritaRilascioAttestato
                    var dataFineValiditaPermessoSoggiorno = datiDomanda.dataFineValiditaPermessoSoggiorno
                    var dataRilascioPermessoSoggiorno = datiDomanda.dataRilascioPermessoSoggiorno
                    var numPermessoSoggiorno = datiDomanda.numPermessoSoggiorno
                    var codiceTipoPermessoSoggiorno = datiDomanda.tipoPermessoSoggiorno.codice
                    var dataFineObbligatoria = datiDomanda.tipoPermessoSoggiorno.valore

                    // Maps the case-sensitive substrings True and False to S and N, so "True"
                    // becomes "S". Any other text, such as "true", passes through unchanged.
                    dataFineObbligatoria = dataFineObbligatoria.replace("True", "S")
                    dataFineObbligatoria = dataFineObbligatoria.replace("False", "N")

                    var descrizioneTipoPermessoSoggiorno = datiDomanda.tipoPermessoSoggiorno.descrizione
                    var cittadinanzaRichiedente = datiDomanda.richiedente.cittadinanza
                    var cognomeRich = datiDomanda.cognome
                    var nomeRich = datiDomanda.nome
                    var codiceLuogoNascita = datiDomanda.richiedente.codiceLuogoNascita
                    var descrzioneLuogoNascita = datiDomanda.richiedente.descrizioneLuogoNascita
                    var dataNascitaRich = datiDomanda.richiedente.dataNascita
                    var flagComunitarioRich = datiDomanda.flagComunitario
                    var codiceProvinciaNascita = datiDomanda.richiedente.codiceProvinciaNascita
                    var descrizioneProvinciaNascita = datiDomanda.richiedente.descrizioneProvinciaNascita
                    var sessoRich = datiDomanda.richiedente.sesso
                    var tipoValidazioneRich = datiDomanda.richiedente.tipoValidazione
                    // residenza and sediCompetenza are dereferenced with !!. A null one throws
                    // NullPointerException, which the last catch turns into failed = true.
                    var capRes = datiDomanda.richiedente.residenza!!.postalCode
                    var civicoRes = datiDomanda.richiedente.residenza!!.streetNumber
                    var codiceLuogoRes = datiDomanda.richiedente.residenza!!.placeCode
                    var descrizioneLuogoRes = datiDomanda.richiedente.residenza!!.place
                    var indirizzoRes = datiDomanda.richiedente.residenza!!.address
                    var codiceProvinciaRes = datiDomanda.richiedente.residenza!!.provinceCode
                    var descrizioneProvinciaRes = datiDomanda.richiedente.residenza!!.province

                    var sedeCompetenzaASPN = datiDomanda.richiedente.sediCompetenza!!.aspnOffice
                    var sedeCompetenzaSSZZ = datiDomanda.richiedente.sediCompetenza!!.sszzOffice
                    var sedeCompetenzaSSZZCO = datiDomanda.richiedente.sediCompetenza!!.sszzcoOffice

                    // Payload format is name;value pairs joined by "|", with no trailing
                    // separator. For cellulare 333 the string starts "cellulare;333|telefono;..."
                    // and ends with "sedeCompetenzaSSZZCO;" plus the office value.
                    val parametri2 = StringBuilder()
                    parametri2.append("cellulare").append(";").append(cellulare)
                    parametri2.append("|")
                    parametri2.append("telefono").append(";").append(telefono)
                    parametri2.append("|")
                    parametri2.append("email").append(";").append(email)
                    parametri2.append("|")
                    parametri2.append("flagCointestato").append(";").append(flagCointestato)
                    parametri2.append("|")
                    parametri2.append("flagDichiarazioniLegge").append(";").append(flagDichiarazioniLegge)
                    parametri2.append("|")
                    parametri2.append("codiceEvento").append(";").append(codiceEvento)
                    parametri2.append("|")
                    parametri2.append("descrizioneEvento").append(";").append(descrizioneEvento)
                    parametri2.append("|")
                    parametri2.append("dataPresuntaParto").append(";").append(dataPresuntaParto)
                    parametri2.append("|")
                    parametri2.append("numeroCertificato").append(";").append(numeroCertificato)
                    parametri2.append("|")
                    parametri2.append("codiceCertificatoGravidanza").append(";").append(codiceCertificatoGravidanza)
                    parametri2.append("|")
                    parametri2.append("descrizioneCertificatoGravidanza").append(";").append(descrizioneCertificatoGravidanza)
                    parametri2.append("|")
                    // With no minors nothing is appended here, giving
                    // "...descrizioneCertificatoGravidanza;X|codiceModalitaPagamento;Y".
                    parametri2.append(parametriMinori)// questa stringa termina già con |
                    parametri2.append("codiceModalitaPagamento").append(";").append(cdPagamento)
                    parametri2.append("|")
                    parametri2.append("descrizioneModalitaPagamento").append(";").append(descrCdPagamento)
                    parametri2.append("|")
                    parametri2.append("iban").append(";").append(iban)
                    parametri2.append("|")
                    parametri2.append("autoritaRilascioAttestato").append(";").append(autoritaRilascioAttestato)
                    parametri2.append("|")
                    parametri2.append("dataFineValiditaPermessoSoggiorno").append(";").append(dataFineValiditaPermessoSoggiorno)
                    parametri2.append("|")
                    parametri2.append("dataRilascioPermessoSoggiorno").append(";").append(dataRilascioPermessoSoggiorno)
                    parametri2.append("|")
                    parametri2.append("numPermessoSoggiorno").append(";").append(numPermessoSoggiorno)
                    parametri2.append("|")
                    parametri2.append("codiceTipoPermessoSoggiorno").append(";").append(codiceTipoPermessoSoggiorno)
                    parametri2.append("|")
                    parametri2.append("dataFineObbligatoria").append(";").append(dataFineObbligatoria)
                    parametri2.append("|")
                    parametri2.append("descrizioneTipoPermessoSoggiorno").append(";").append(descrizioneTipoPermessoSoggiorno)
                    parametri2.append("|")
                    parametri2.append("cittadinanzaRichiedente").append(";").append(cittadinanzaRichiedente)
                    parametri2.append("|")
                    parametri2.append("cognomeRich").append(";").append(cognomeRich)
                    parametri2.append("|")
                    parametri2.append("nomeRich").append(";").append(nomeRich)
                    parametri2.append("|")
                    parametri2.append("codiceLuogoNascita").append(";").append(codiceLuogoNascita)
                    parametri2.append("|")
                    parametri2.append("descrzioneLuogoNascita").append(";").append(descrzioneLuogoNascita)
                    parametri2.append("|")
                    parametri2.append("dataNascitaRich").append(";").append(dataNascitaRich)
                    parametri2.append("|")
                    parametri2.append("flagComunitarioRich").append(";").append(flagComunitarioRich)
                    parametri2.append("|")
                    parametri2.append("codiceProvinciaNascita").append(";").append(codiceProvinciaNascita)
                    parametri2.append("|")
                    parametri2.append("descrizioneProvinciaNascita").append(";").append(descrizioneProvinciaNascita)
                    parametri2.append("|")
                    parametri2.append("sessoRich").append(";").append(sessoRich)
                    parametri2.append("|")
                    parametri2.append("tipoValidazioneRich").append(";").append(tipoValidazioneRich)
                    parametri2.append("|")
                    parametri2.append("capRes").append(";").append(capRes)
                    parametri2.append("|")
                    parametri2.append("civicoRes").append(";").append(civicoRes)
                    parametri2.append("|")
                    parametri2.append("codiceLuogoRes").append(";").append(codiceLuogoRes)
                    parametri2.append("|")
                    parametri2.append("descrizioneLuogoRes").append(";").append(descrizioneLuogoRes)
                    parametri2.append("|")
                    parametri2.append("indirizzoRes").append(";").append(indirizzoRes)
                    parametri2.append("|")
                    parametri2.append("codiceProvinciaRes").append(";").append(codiceProvinciaRes)
                    parametri2.append("|")
                    parametri2.append("descrizioneProvinciaRes").append(";").append(descrizioneProvinciaRes)
                    parametri2.append("|")
                    parametri2.append("sedeCompetenzaASPN").append(";").append(sedeCompetenzaASPN)
                    parametri2.append("|")
                    parametri2.append("sedeCompetenzaSSZZ").append(";").append(sedeCompetenzaSSZZ)
                    parametri2.append("|")
                    parametri2.append("sedeCompetenzaSSZZCO").append(";").append(sedeCompetenzaSSZZCO)

                    parametri["Parametri"] = parametri2.toString()

                    // Blocking POST on the background thread. A null url, cookies, verApp or src
                    // throws here and lands in the final catch.
                    response = HttpRequests.postForm(
                        url!!,
                        parametri,
                        cookies!!,
                        verApp!!,
                        src!!
                    )

                    // Parsing fills responseParser.domanda for onPostExecute. If parsing throws,
                    // the tracking call on the next line is skipped, and response still holds the
                    // body for the SAX fallback.
                    HttpRequests.parseXml(response!!, responseParser)
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_conferma_domanda")

                }
            } catch (e: IOException) {
                // On IOException the body is cleared and failed is set, so onPostExecute shows the
                // generic failure dialog.
                response = ""
                failed = true

                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // A SAXException means the body is not a normal result, so it is re-read as a
                // report with ResponseXmlHandler. If that parse also throws, failed is set too,
                // and since onPostExecute checks failed first, the failure dialog wins over the
                // report.
                isSaxError = true


                try {
                    // This local name shadows the task's responseParser; the field is left
                    // untouched on this path.
                    val responseParser = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseParser)
                    segnalazione = responseParser.report
                } catch (e: Exception) {
                    failed = true

                    Log.e(logTag, "Exception1")
                }

                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                response = ""
                failed = true

                Log.e(logTag, "Exception")
            }

        }

        // Turns each minor into "minore;" followed by eight fields joined with "$" and a closing
        // "|". One minor gives "minore;T$S$N$D$P$R$X$V|" for tax code, surname, first name, birth
        // date, place, province, sex and validation type. An empty list gives an empty string.
        fun buildParametriMinori(listaMinori: List<Minor>): String {
            val builder = StringBuilder()
            val iterator = listaMinori.iterator()
            while (iterator.hasNext()) {
                val m: Minor = iterator.next()
                builder.append("minore").append(";").append(m.taxCode).append("$").append(m.surname).append("$").append(m.firstName).
                append("$").append(m.birthDate).append("$").append(m.birthPlace).append("$").append(m.birthProvince)
                    .append("$").append(m.sex).append("$").append(m.validationType).append("|")
            }
            val stringMinori = if (builder.isNotEmpty()) builder.toString() else ""
            Log.d(logTag, "Stringa paramatri minori -> $stringMinori")
            return stringMinori

        }

        // Runs on the UI thread in place of onPostExecute once the task is cancelled; it only
        // logs.
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        // Runs on the UI thread. With no activity attached it does nothing. Otherwise it removes
        // the progress dialog and takes exactly one branch, checking failed, then isSaxError, then
        // success.
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            if (activity != null) {

                val ft = activity.supportFragmentManager.beginTransaction()

                val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw IllegalStateException.
                    ft.commitAllowingStateLoss()
                }

                // The failure dialog cannot be cancelled, so it closes only through the Ok button
                // and its ErrorDialogClickListener2.
                if (failed) {
                    val context = requireActivity()
                    val errorListener = ErrorDialogClickListener2(activity, this@EsitoAcquisizioneFragment, 5)
                    val title = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(
                        context,
                        0
                    ).apply {
                        setTitle(title)
                        setMessage(message)
                    }.apply {
                        setCancelable(false)
                    }
                        .setPositiveButton("Ok", errorListener)
                        .create().apply { show() }
                } else if (isSaxError) {
                    // The report's codice selects the dialog. ERR, WR and AVV each get their own
                    // non-cancellable dialog and listener, and any other code gets one built by
                    // ViewUtils.createAlert. Every dialog shows the report's descrizione.
                    when (segnalazione.codice) {
                        "ERR" -> AlertDialog.Builder(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        ).apply {
                            setCancelable(false)
                        }
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, selrilio.DialogClickListener(activity, 21))
                            .show()
                        "WR" -> AlertDialog.Builder(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        ).apply {
                            setCancelable(false)
                        }
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, DialogClickListener2(3))
                            .show()
                        "AVV" -> AlertDialog.Builder(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        ).apply {
                            setCancelable(false)
                        }
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, DismissClickListener(0))
                            .show()
                        else -> ViewUtils.createAlert(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                            R.string.attenzione
                        )
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, app.bonus.fragments.DialogClickListener(activity, 26))
                            .show()
                    }
                } else {
                    // On success the parsed domanda becomes fragment state. A reply that parsed
                    // but carried no domanda gets the generic-error dialog instead of an empty
                    // screen.
                    domanda = responseParser.domanda

                    if(domanda == null) {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val errorListener = GenericErrorDialogListener(activity, this@EsitoAcquisizioneFragment, 3)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", errorListener)
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // populateView dereferences binding with !!, so this path expects the view
                        // to exist already.
                        populateView()
                    }
                }
            }
        }
    }

    /** Ends the application once the attachments are sent (a new task each time). */
    fun UploadTask(): AsyncTask<Unit, Unit, Unit> = TerminaDomandaTask()

    /**
     * Closes the application on the server by sending only idDomanda under the Metodo held in
     * terminaDomanda. Its error handling mirrors InvioDomandaTask with different listeners, and
     * its success path changes no fragment state.
     */
    private inner class TerminaDomandaTask : AsyncTask<Unit, Unit, Unit>(){

        var response: String? = null
        // Parses the closing reply into result; onPreExecute recreates it before each run.
        var responseParser = TerminaDomandaHandler()

        var failed = false
        var isSaxError = false
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val fullscreen = true
                ProgressDialogFragment
                    .newInstance(activity, invioTask, getString(R.string.caricamento), fullscreen)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            responseParser = TerminaDomandaHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {

                    val parametri = HashMap<String, String>()

                    parametri["Servizio"] = servizio ?: ""
                    // Uses the same service as the submission but the closing method. An absent
                    // M_TERMINA_DOMANDA argument sends an empty Metodo.
                    parametri["Metodo"] = terminaDomanda ?: ""

                    val parametri2 = StringBuilder()
                    // The payload is a single pair with no separator, for example "idDomanda;123".
                    parametri2.append("idDomanda").append(";").append(domanda?.applicationId)

                    parametri["Parametri"] = parametri2.toString()

                    response = HttpRequests.postForm(
                        url!!,
                        parametri,
                        cookies!!,
                        verApp!!,
                        src!!
                    )

                    // Fills responseParser.result. The tracking call on the next line runs only
                    // when this parse succeeded.
                    HttpRequests.parseXml(response!!, responseParser)
                    HttpRequests.fetchEndpoint(activity, "piwik_britefen_termina_domanda")

                }
            } catch (e: IOException) {
                response = ""
                failed = true

                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // Uses the same report fallback as the submission task. A second parse failure
                // also sets failed, and failed takes precedence.
                isSaxError = true


                try {
                    val responseParser = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseParser)
                    segnalazione = responseParser.report
                } catch (e: Exception) {
                    failed = true

                    Log.e(logTag, "Exception1")
                }

                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                response = ""
                failed = true

                Log.e(logTag, "Exception")
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        // Removes the dialog and checks the branches in the same order as the submission task;
        // only the listeners and the success handling differ.
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            if (activity != null) {

                val ft = activity.supportFragmentManager.beginTransaction()

                val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commitAllowingStateLoss()
                }

                // A non-cancellable failure dialog whose only exit is the Ok listener.
                if (failed) {
                    val context = requireActivity()
                    val errorListener = app.certificate.DialogClickListener(this@EsitoAcquisizioneFragment, 14)
                    val title = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(
                        context,
                        0
                    ).apply {
                        setTitle(title)
                        setMessage(message)
                    }.apply {
                        setCancelable(false)
                    }
                        .setPositiveButton("Ok", errorListener)
                        .create().apply { show() }
                } else if (isSaxError) {
                    // Dispatches on the report code as InvioDomandaTask does, but with its own
                    // listeners.
                    when (segnalazione.codice) {
                        "ERR" -> AlertDialog.Builder(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        ).apply {
                            setCancelable(false)
                        }
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, selrilio.DialogClickListener2(activity, 23))
                            .show()
                        "WR" -> AlertDialog.Builder(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        ).apply {
                            setCancelable(false)
                        }
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, ErrorDialogClickListener4(3))
                            .show()
                        "AVV" -> AlertDialog.Builder(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        ).apply {
                            setCancelable(false)
                        }
                            .setTitle(R.string.attenzione)
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, DialogClickListener2(4))
                            .show()
                        else -> ViewUtils.createAlert(
                            activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                            R.string.attenzione
                        )
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(android.R.string.ok, selrilio.DialogClickListener(activity, 22))
                            .show()
                    }
                } else {
                    // On success, result holds the parsed closing reply, or null when the reply
                    // carried none.
                    val terminaDomandaThankyou = responseParser.result

                    if(terminaDomandaThankyou != null) {
                        // Only an outcome equal to OK, compared ignoring case, reaches the host.
                        // Any other outcome shows nothing and leaves the screen as it is.
                        if(terminaDomandaThankyou.outcome.equals("OK", true)) {
                            // Hands over domanda's PDF message and id, with empty strings where
                            // they are absent.
                            listener?.onDomandaConfirmed(domanda?.pdfMessage ?: "", domanda?.applicationId ?: "", domanda?.pdfAvailable.toBoolean())
                        }

                    } else {
                        // A reply without a result gets the generic-error dialog, which cannot be
                        // cancelled and closes through DialogActionListener.
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val errorListener = DialogActionListener(activity, this@EsitoAcquisizioneFragment, 13)
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", errorListener)
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Fallback attachment limit used when domanda has no maxAttachments.
         */
        const val DEFAULT_VALUE = 0
    }
}
