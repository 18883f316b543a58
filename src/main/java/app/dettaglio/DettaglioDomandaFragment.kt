/*
 * Shows the details of one benefit application and lets the user download its documents. onCreate
 * copies connection parameters, identifiers and four document URLs from the arguments into
 * lateinit fields, then starts DettaglioDomandaTask. That task posts the application id, parses
 * the XML reply into a detail object and fills the views held by the binding. The four download
 * buttons start DownloadDocumentoTask, which posts to the matching URL, Base64-decodes the
 * returned document, writes it to a PDF in the app's files directory and passes it to a viewer.
 * Both tasks read the fields set in onCreate, share one progress-dialog tag, and pick an error
 * dialog from their own flags in onPostExecute.
 */
package app.dettaglio

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog2.DialogClickListener as FragmentActionClickListener
import app.anfgs.parser.AnfgsDettaglioResponse
import app.anfgs.parser.DocumentoResponse
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener2
import app.dialog.DismissClickListener
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.login.spid.DispatchDialogClickListener
import app.pagamenti.PagamentoUtils
import app.ui.UiHelpers
import app.ui.binding.DettaglioBinding
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import dorrorel.DialogButtonActionListener
import selrilio.ErrorDialogListener
import it.inps.mobile.app.model.Documento
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DettaglioDomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

/**
 * Fragment che contiene il dettaglio di una singola domanda
 */
class DettaglioDomandaFragment : SecureCacheFragment(), View.OnClickListener {

    /**
     * Tag used by the fragment and by both inner tasks in every log call.
     */
    val logTag = DettaglioDomandaFragment::class.java.simpleName
    // UI
    var binding: DettaglioBinding? = null

    // DATA
    lateinit var cookies: String
    /**
     * Endpoint that DettaglioDomandaTask posts the application id to. Like every lateinit field
     * here, reading it before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var urlToService: String
    lateinit var srcPortal: String
    lateinit var versioneApp: String
    /**
     * Protocol number shown in the title line and posted as "protocollo" for download types 1 and
     * 2.
     */
    lateinit var numProto: String
    /**
     * Receipt URL, used by download type 1.
     */
    lateinit var urlRicevuta: String
    /**
     * Summary URL, used by download type 2.
     */
    lateinit var urlRiepilogo: String
    /**
     * Acceptance URL, used by download type 3.
     */
    lateinit var urlAccoglimento: String
    /**
     * Rejection URL, used by download type 4.
     */
    lateinit var urlReiezione: String
    /**
     * Not read from the arguments: each DownloadDocumentoTask assigns one of the four URLs above
     * to it just before its request, based on its download type.
     */
    lateinit var urlDownloadDoc: String
    /**
     * Application id posted by the detail request and by download types 3 and 4.
     */
    lateinit var idDomanda: String
    /**
     * Compared case-insensitively with vo.ricTipo. A match shows the other-beneficiary block.
     */
    val casoParticolare = "CASO_PARTICOLARE"
    /**
     * Compared case-insensitively with vo.modPagAssegno. A match shows the domicile address as the
     * payment destination.
     */
    val domicilioLabel = "Domicilio"
    /**
     * Compared case-insensitively with vo.modPagAssegno. A match shows the residence address as
     * the payment destination.
     */
    val residenzaLabel = "Residenza"

    var result = DettaglioDomandaRichiedenteVO()

    // CONST
    val keyNumProto = "NUMPROTO"
    val keyCfRichiedente = "CFRICHIEDENTE"
    /**
     * These keys name the Bundle entries that onCreate reads. The document keys hold URLs, not
     * flags.
     */
    val keyRicevuta = "RICEVUTA"
    val keyRiepilogo = "RIEPILOGO"
    val keyAccoglimento = "ACCOGLIMENTO"
    val keyReiezione = "REIEZIONE"
    val keyIdDomanda = "ID_DOMANDA"

    /**
     * Handle of the detail request started at the end of onCreate.
     */
    var currentTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * The arguments must be copied before the task starts. Its doInBackground reads idDomanda,
     * urlToService, cookies, versioneApp and srcPortal from this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Memorizzo l'istanza finchè il fragment non viene distrutto
        retainInstance = true

        // If there are no arguments, no field is assigned, but the task still starts. Its first
        // read of idDomanda throws UninitializedPropertyAccessException, which the catch-all in
        // doInBackground turns into failed = true and the generic error dialog.
        val args = arguments
        // Every read below ends in !!, so a missing key throws NullPointerException here in
        // onCreate rather than later in a task.
        if (args != null) {
            // 1 parametri di connessione
            urlToService = args.getString("KEY_ENDPOINT")!!
            cookies = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            versioneApp = args.getString("KEY_VERSIONE_APP")!!

            // 2 parametri specifici dal Bundle
            numProto = args.getString(keyNumProto)!!
            args.getString(keyCfRichiedente)!!
            // The same id is used for the detail request and for acceptance and rejection
            // downloads.
            idDomanda = args.getString(keyIdDomanda)!!

            // All four URLs are taken now. A later click only selects which one to use.
            urlRicevuta = args.getString(keyRicevuta)!!
            urlRiepilogo = args.getString(keyRiepilogo)!!
            urlAccoglimento = args.getString(keyAccoglimento)!!
            urlReiezione = args.getString(keyReiezione)!!
        }
        // task di richiesta dettaglio domanda
        currentTask = DettaglioDomandaTask().execute()
    }

    /**
     * Inflates the layout, checks that every expected ID exists, then wraps the views in a
     * DettaglioBinding. onViewCreated and the tasks reach the views only through that binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val layout = inflater.inflate(R.layout.consultazionedomandeanfgs_dettagliodomandarichiedente, container, false)

        // verifica della presenza di tutte le view richieste dal layout
        val requiredIds = intArrayOf(R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
                R.id.TextView05, R.id.TextView06, R.id.TextView08, R.id.TextView10, R.id.TextView12,
                R.id.TextView14, R.id.TextView16, R.id.TextView18, R.id.TextView20, R.id.TextView22,
                R.id.TextView24, R.id.TextView26, R.id.btnScaricaAccoglimento, R.id.btnScaricaReiezione,
                R.id.btnScaricaRicevuta, R.id.btnScaricaRiepilogo, R.id.btnsr, R.id.llAltroGenBenef,
                R.id.llComunicazioni, R.id.llDatiDomanda, R.id.llModPagamento, R.id.llRichiedenteTitolare,
                R.id.llTitolareQuamevel, R.id.scrollView1, R.id.tv, R.id.tv2, R.id.tvAltGenBenCfBen,
                R.id.tvAltGenBenNom, R.id.tv_btn_documento, R.id.tvComEma, R.id.tvDatDomDatInv,
                R.id.tvDatDomPerRic, R.id.tvDatDomSedCom, R.id.tvModPagDom, R.id.tvRicTitNom,
                R.id.tvTitConNom, R.id.tvTitConTipRic, R.id.tvtitoloNumeroProtocollo)
        // Fails fast with the resource name of the first missing ID. Only presence is checked
        // here. The casts below still throw ClassCastException if a view has an unexpected type.
        for (id in requiredIds) {
            if (layout.findViewById<View>(id) == null) {
                // getResourceName gives the full package, type and entry name, so the log points
                // at the exact ID.
                throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
            }
        }

        // The root view of the layout must be a LinearLayout. A root of any other type makes this
        // cast throw ClassCastException.
        val layout1 = layout as LinearLayout?

        binding = DettaglioBinding(layout1!!, layout.findViewById<View>(R.id.TextView18) as TextView, layout.findViewById<View>(R.id.btnScaricaAccoglimento) as LinearLayout, layout.findViewById<View>(R.id.btnScaricaReiezione) as LinearLayout, layout.findViewById<View>(R.id.btnScaricaRicevuta) as LinearLayout, layout.findViewById<View>(R.id.btnScaricaRiepilogo) as LinearLayout, layout.findViewById<View>(R.id.llAltroGenBenef) as LinearLayout, layout.findViewById<View>(R.id.llTitolareQuamevel) as LinearLayout, layout.findViewById<View>(R.id.tvAltGenBenCfBen) as TextView, layout.findViewById<View>(R.id.tvAltGenBenNom) as TextView, layout.findViewById<View>(R.id.tvComEma) as TextView, layout.findViewById<View>(R.id.tvDatDomDatInv) as TextView, layout.findViewById<View>(R.id.tvDatDomPerRic) as TextView, layout.findViewById<View>(R.id.tvDatDomSedCom) as TextView, layout.findViewById<View>(R.id.tvModPagDom) as TextView, layout.findViewById<View>(R.id.tvRicTitNom) as TextView, layout.findViewById<View>(R.id.tvTitConNom) as TextView, layout.findViewById<View>(R.id.tvTitConTipRic) as TextView, layout.findViewById<View>(R.id.tvtitoloNumeroProtocollo) as TextView)

        // The view returned is the same object the binding wraps.
        return layout1
    }

    /**
     * The fragment is retained across configuration changes and outlives its views. Clearing the
     * binding drops references to the destroyed hierarchy, and the next onCreateView builds a new
     * binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here because the binding is built in onCreateView, which runs
        // first. All four buttons share onClick.
        binding!!.btnScaricaRicevuta.setOnClickListener(this)
        binding!!.btnScaricaRiepilogo.setOnClickListener(this)
        binding!!.btnScaricaAccoglimento.setOnClickListener(this)
        binding!!.btnScaricaReiezione.setOnClickListener(this)
    }

    /**
     * Each button ID maps to a download type from 1 to 4, and DownloadDocumentoTask.doInBackground
     * turns that type into a URL and a post field. A view with any other ID does nothing. When no
     * PDF viewer is available, no download starts and a three-button dialog is shown instead.
     */
    override fun onClick(view: View?) {
        val context = requireContext()
        // The check runs before each download, so a viewer installed after the fragment opened is
        // picked up on the next click.
        if (SecureCacheFragment.isPdfViewerAvailable(context)) {
            when (view?.id) {
                R.id.btnScaricaRicevuta           -> DownloadDocumentoTask(1).execute()

                R.id.btnScaricaRiepilogo          -> DownloadDocumentoTask(2).execute()

                R.id.btnScaricaAccoglimento       -> DownloadDocumentoTask(3).execute()

                R.id.btnScaricaReiezione          -> DownloadDocumentoTask(4).execute()
            }
        } else {
            // activity!! throws if the fragment has already been detached when the click arrives.
            val builder = AlertDialog.Builder(
                    activity!!)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.message_pdf)
            // The positive listener receives the clicked view as well as this fragment.
            builder.setPositiveButton(android.R.string.ok, DispatchDialogClickListener(
                    view!!, 28, this))
            builder.setNegativeButton(R.string.annulla, DismissClickListener(
                    24))
            builder.setNeutralButton(R.string.scarica_adobe, FragmentActionClickListener(
                    29, this))
            builder.show()
        }
    }

    /**
     * Runs the detail request. onPreExecute and onPostExecute run on the main thread and
     * doInBackground runs on a worker thread. failed and xmlError can both be true when the
     * fallback parse also fails. onPostExecute tests failed first, so the generic message wins in
     * that case.
     */
    inner class DettaglioDomandaTask : AsyncTask<Unit, Unit, Unit>() {
        // Variabile che indica se si è verificato un errore durante l'esucuzione del processo in background
        var failed = false
        // Variabile che indica se si è verificato un errore nelle comunicazioni con il server
        var xmlError = false
        /**
         * Kept as a field so the SAXException handler can parse the same body again as an error
         * report.
         */
        var response: String? = null
        /**
         * Parse target for the detail document. It is created in onPreExecute, before the worker
         * thread starts.
         */
        var dettaglioResponse: AnfgsDettaglioResponse? = null
        /**
         * Starts as an empty report and is replaced only when an error body parses with
         * ResponseXmlHandler.
         */
        var segnalazione = Segnalazione()

        /**
         * No progress dialog is shown if the fragment has no activity. The tag is the one
         * onPostExecute looks up to remove the dialog.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                val progressDialog = ProgressDialogFragment.Factory.newInstance(activity, this, getString(
                        R.string.caricamento), true)
                progressDialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A new response object is created for each run, so fields left over from an earlier
            // parse cannot show through.
            dettaglioResponse = AnfgsDettaglioResponse()
        }

        /**
         * Request, parse and tracking call all run inside one try, so any failure ends in exactly
         * one of the three catch branches below.
         */
        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                // If the task was cancelled before it started, nothing is sent and no flag is set.
                if (!isCancelled) {
                    // Mappa dei dati da passare al servizio
                    val postData = HashMap<String, String>()
                    postData["idDomanda"] = idDomanda

                    // Chiamata al backend
                    Log.d(logTag, urlToService)
                    // response is assigned before parsing so the SAX handler can re-read it. If
                    // postForm itself throws, response stays null.
                    response = HttpRequests.postForm(urlToService, postData, cookies,
                            versioneApp, srcPortal)
                    // Fills dettaglioResponse. A SAXException here means the body is not a detail
                    // document and is handled as a server error report.
                    HttpRequests.parseXml(response!!, dettaglioResponse)
                    // Runs only after a successful parse. An exception thrown here still reaches
                    // the catch-all and sets failed, even though the detail was parsed.
                    HttpRequests.fetchEndpoint(activity,
                            "piwik_consultazionedomandeanfgs_dettaglio_domanda")
                }
            } catch (e: IOException) {
                // Network failure. The empty body marks that there is nothing to show, and failed
                // selects the generic dialog.
                response = ""
                failed = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // The body is treated as a server error report and parsed again with
                // ResponseXmlHandler to get its description. If that parse also fails, failed is
                // set as well, and onPostExecute then shows the generic message.
                xmlError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e1: Exception) {
                    failed = true
                    Log.e(logTag, "Exception1")
                }

                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                // Any other exception, including null dereferences during parsing, is treated like
                // a network failure.
                response = ""
                failed = true
                Log.e(logTag, "Exception")
            }

        }

        /**
         * Removes the progress dialog, then takes exactly one path: failed, xmlError, detail
         * present, or detail missing. When the fragment has no activity, nothing here runs,
         * including removal of the progress dialog.
         */
        override fun onPostExecute(v: Unit?) {
            super.onPostExecute(v)
            Log.d(logTag, "onPostExecute")

            val activityF = activity
            if (activityF != null) {
                val manager = activityF.supportFragmentManager
                val ft = manager.beginTransaction()
                val oldFrag = activityF.supportFragmentManager.findFragmentByTag(
                        "progressDialogFragmentForTask")
                if (oldFrag != null) {
                    ft.remove(oldFrag)
                    // Using commitAllowingStateLoss lets the removal go through even after the
                    // activity has saved its state. The removal may then be missing after a
                    // restore.
                    ft.commitAllowingStateLoss()
                }

                // Verifica dei possibili risultati
                if (failed) {
                    // Si è verificata una eccezione durante l'esecuzione in background
                    val clickListener = DialogClickListener(activityF, this@DettaglioDomandaFragment, 1)
                    // The dialog is not cancelable, so only its OK button, handled by
                    // DialogClickListener with this fragment, closes it.
                    val title = activityF.getString(R.string.attenzione)
                    val message = activityF.getString(R.string.MessageDialogError)
                    val builderDialog = MaterialAlertDialogBuilder(
                            activityF, 0)
                    builderDialog.setTitle(title)
                    builderDialog.setMessage(message)
                    builderDialog.setCancelable(false)
                    builderDialog.setPositiveButton("Ok", clickListener)
                    builderDialog.create().show()
                } else if (xmlError) {
                    // XML non corretto
                    val msgErrore = segnalazione.descrizione
                    // If the server report has a description, that text is shown. Otherwise the
                    // generic error message is shown.
                    val clickListener = DispatchDialogClickListener(
                            activityF, 29, this@DettaglioDomandaFragment)
                    val title = activityF.getString(R.string.attenzione)
                    // Example: a report with descrizione "X" shows "X". A report without a
                    // description shows MessageDialogError.
                    val message = if (msgErrore == null) activityF.getString(R.string.MessageDialogError) else msgErrore
                    val builderDialog = MaterialAlertDialogBuilder(activityF, 0)
                    builderDialog.setTitle(title)
                    builderDialog.setMessage(message)
                    builderDialog.setCancelable(false)
                    UiHelpers.showDialog(builderDialog, "Ok", clickListener)
                } else {
                    // Nessun errore durante la chiamata HTTP
                    var vo: DettaglioDomandaRichiedenteVO? = dettaglioResponse!!.dettaglio
                    // When the response has no detail object, the generic-error dialog in the else
                    // branch is shown instead of an empty screen.
                    if (dettaglioResponse != null && dettaglioResponse!!.dettaglio != null) {
                        // Each value below goes through StringUtils.valueOrDefault with the "nd"
                        // string as the fallback.
                        if (vo != null) {
                            // aggiornamento dell'interfaccia utente

                            // Numero Protocollo
                            binding!!.tvtitoloNumeroProtocollo.text = getString(R.string.consultazionedomandeanfgs_dettagliodomandarichiedente_subtitle) + " " + StringUtils.valueOrDefault(activity, numProto, getString(R.string.nd))

                            // Richiedente
                            binding!!.tvRicTitNom.text = StringUtils.valueOrDefault(activity, vo.ricNome + " " + vo.ricCognome, getString(R.string.nd))

                            // The holder block is shown only when the holder's tax code is
                            // non-empty. Comparing with "" while ignoring case is simply an
                            // empty-string test.
                            if (vo.titCf != null && !"".equals(vo.titCf, ignoreCase = true)) {
                                binding!!.llTitolareQuamevel.setVisibility(View.VISIBLE)
                                // Titolare
                                binding!!.tvTitConNom.text = StringUtils.valueOrDefault(activity, vo.titNome + " " + vo.titCognome, getString(R.string.nd))

                                // The holder block reuses the requester type, vo.ricTipo, as its
                                // type line.
                                binding!!.tvTitConTipRic.text = StringUtils.valueOrDefault(activity, vo.ricTipo, getString(R.string.nd))
                            } else {
                                binding!!.llTitolareQuamevel.setVisibility(View.GONE)
                            }
                            // Altro
                            if (vo.ricTipo.equals(casoParticolare, ignoreCase = true)) {
                                // This block is visible only for the special case. Every other
                                // requester type hides it.
                                binding!!.llAltroGenBenef.setVisibility(View.VISIBLE)
                                // Concatenation always includes the separating space, so the value
                                // passed is never an empty string.
                                binding!!.tvAltGenBenNom.text = StringUtils.valueOrDefault(activity, vo.genBenNome + " " + vo.genBenCognome, getString(R.string.nd))

                                binding!!.tvAltGenBenCfBen.text = StringUtils.valueOrDefault(activity, vo.genBenCf, getString(R.string.nd))
                            } else {
                                binding!!.llAltroGenBenef.setVisibility(View.GONE)
                            }

                            // Info sulla domanda
                            binding!!.tvDatDomSedCom.text = StringUtils.valueOrDefault(activity, vo.sedValue, getString(R.string.nd))

                            // The argument always contains " - ", so it is never empty, even when
                            // both period bounds are empty.
                            binding!!.tvDatDomPerRic.text = StringUtils.valueOrDefault(activity, vo.datDomPeriodoDal + " - " + vo.datDomPeriodoAl, getString(R.string.nd))

                            // The send date is preferred. The presentation date is shown only when
                            // the send date is null or empty.
                            if (vo.datDomData != null && !vo.datDomData.equals("", ignoreCase = true)) {
                                binding!!.tvDatDomDatInv.text = StringUtils.valueOrDefault(activity, vo.datDomData, getString(R.string.nd))
                            } else {
                                binding!!.tvDatDomDatInv.text = StringUtils.valueOrDefault(activity, vo.datPresentazione, getString(R.string.nd))
                            }
                            // The requester's e-mail is shown in the communications block.
                            binding!!.tvComEma.text = StringUtils.valueOrDefault(activity, vo.ricEmail, getString(R.string.nd))

                            // Modalità di pagamento
                            if (vo.modPagDescrizione == null || "".equals(vo.modPagDescrizione, ignoreCase = true)) {
                                // With no payment description, the label is hidden and a
                                // placeholder is shown. The branches below can still replace
                                // tvModPagDom with an address or IBAN, but their description
                                // checks fail, so the label stays hidden.
                                binding!!.TextView18.setVisibility(View.GONE)
                                binding!!.tvModPagDom.text = getString(R.string.consultazionedomandeanfgs_dettagliodomandarichiedente_modpag_vuoto)
                            }

                            // The payment destination is chosen in order: domicile, then
                            // residence, then bank credit. If none matches, tvModPagDom keeps the
                            // placeholder or the layout text.
                            if (vo.modPagAssegno.equals(domicilioLabel, ignoreCase = true)) {
                                if (vo.modPagDescrizione != null &&
                                        !"".equals(vo.modPagDescrizione, ignoreCase = true)) {
                                    binding!!.TextView18.setVisibility(View.VISIBLE)
                                    binding!!.TextView18.text = vo.modPagDescrizione + ""
                                }

                                // The domicile address is shown only when street, CAP, town and
                                // province are all non-empty and CAP is not "0". Example: CAP "0"
                                // shows "nd".
                                if ((
                                                vo.ricDomIndirizzo != "") && (vo.ricDomCap != "") && (vo.ricDomCap != "0") &&
                                        (vo.ricDomComune != "") && (vo.ricDomProvincia != "")) {
                                    // Format: "street - CAP town (province)".
                                    binding!!.tvModPagDom.text = vo.ricDomIndirizzo + " - " + vo.ricDomCap + " " +
                                            vo.ricDomComune + " (" + vo.ricDomProvincia + ")"
                                } else {
                                    binding!!.tvModPagDom.text = getString(R.string.nd)
                                }
                            } else if (vo.modPagAssegno.equals(residenzaLabel, ignoreCase = true)) {
                                // The description is shown only when it is non-empty, here
                                // followed by a colon.
                                if (vo.modPagDescrizione != null &&
                                        !"".equals(vo.modPagDescrizione, ignoreCase = true)) {
                                    binding!!.TextView18.setVisibility(View.VISIBLE)
                                    binding!!.TextView18.text = vo.modPagDescrizione + ":"
                                }
                                // The residence address is built without the completeness checks
                                // used for the domicile.
                                binding!!.tvModPagDom.text = vo.ricResIndirizzo + " - " + vo.ricResCap + " " +
                                        vo.ricResComune + " (" + vo.ricResProvincia + ")"
                            } else if (vo.modPagAccredito != null &&
                                    !"".equals(vo.modPagAccredito, ignoreCase = true)) {
                                // The bank-credit branch applies only when neither address option
                                // matched and modPagAccredito is non-empty. It shows the IBAN.
                                if (vo.modPagDescrizione != null &&
                                        !"".equals(vo.modPagDescrizione, ignoreCase = true)) {
                                    binding!!.TextView18.setVisibility(View.VISIBLE)
                                    binding!!.TextView18.text = vo.modPagDescrizione + ":"
                                }
                                binding!!.tvModPagDom.text = vo.modPagIban
                            }

                            // parseBoolean returns true only for "true" in any case. null, "1" or
                            // "yes" give false. Example: "TRUE" enables the button, and "S"
                            // disables it.
                            val ricevuta = java.lang.Boolean.parseBoolean(vo.aziRicevuta)
                            val riepilogo = java.lang.Boolean.parseBoolean(vo.aziRiepilogo)
                            val accoglimento = java.lang.Boolean.parseBoolean(vo.aziAccoglimento)
                            val reiezione = java.lang.Boolean.parseBoolean(vo.aziReiezione)

                            // Each download button is enabled only when the server marks that
                            // document as available.
                            binding!!.btnScaricaRicevuta.setEnabled(ricevuta)
                            binding!!.btnScaricaRiepilogo.setEnabled(riepilogo)
                            binding!!.btnScaricaAccoglimento.setEnabled(accoglimento)
                            binding!!.btnScaricaReiezione.setEnabled(reiezione)

                            // x xor true equals !x, so each unavailable document's button is also
                            // made non-clickable and given the grey background. Available buttons
                            // keep their layout background.
                            if ((ricevuta).xor(true)) {
                                binding!!.btnScaricaRicevuta.setClickable(false)
                                binding!!.btnScaricaRicevuta.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                            if ((riepilogo).xor(true)) {
                                binding!!.btnScaricaRiepilogo.setClickable(false)
                                binding!!.btnScaricaRiepilogo.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                            if ((accoglimento).xor(true)) {
                                binding!!.btnScaricaAccoglimento.setClickable(false)
                                binding!!.btnScaricaAccoglimento.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                            if ((reiezione).xor(true)) {
                                binding!!.btnScaricaReiezione.setClickable(false)
                                binding!!.btnScaricaReiezione.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                        }
                    } else {
                        // The dialog is made non-cancelable both on the builder and on the created
                        // dialog, so only OK closes it.
                        val hostActivity = activity
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        // The OK button is handled by DialogButtonActionListener with this
                        // fragment.
                        val clickListener = DialogButtonActionListener(
                                2, this@DettaglioDomandaFragment)
                        val builder = MaterialAlertDialogBuilder(
                                hostActivity!!, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        /**
         * For a cancelled task, AsyncTask calls this instead of onPostExecute, and it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Downloads one document. onClick creates this task only with types 1 to 4. doInBackground
     * sets at most one of ioError, sessionExpired and xmlError, except that a failed fallback
     * parse sets both xmlError and ioError. onPostExecute checks them in the order ioError,
     * sessionExpired, xmlError, then opens the saved file.
     */
    inner class DownloadDocumentoTask(downloadType: Int) : AsyncTask<Unit, Unit, Unit>() {
        // Tipo di documento che si vuole scaricare
        val downloadType: Int
        // Variabile che indica se si è verificato un errore durante l'esucuzione del processo in background
        var ioError = false
        // Variabile che indica se si è verificato un errore nelle comunicazioni con il server
        var xmlError = false
        /**
         * Set only when the request throws ResponseException.
         */
        var sessionExpired = false
        /**
         * Kept as a field so the SAXException handler can parse the same body again as an error
         * report.
         */
        var responseBody: String? = null
        // Risultato
        var documentoResult: DocumentoResponse? = null
        var segnalazione = Segnalazione()
        // Path del file appena salvato
        var filePath = ""

        init {
            this.downloadType = downloadType
        }

        /**
         * This dialog uses the same tag as the detail task's dialog, so each onPostExecute removes
         * whichever dialog is registered under that tag.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                val progressDialog = ProgressDialogFragment.Factory.newInstance(activity, this, getString(
                        R.string.caricamento_dettaglio_comunicazione), true)
                progressDialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A new parse target is created on the main thread before the worker starts.
            documentoResult = DocumentoResponse()
        }

        /**
         * Sends the request, parses the reply, decodes the document and streams it to a file. All
         * of this runs inside one try, and each failure maps to a flag.
         */
        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")

            try {
                // Mappa dei dati da passare al servizio
                val postData = HashMap<String, String>()
                // Verifica del tipo di documento che si vuole scaricare
                when (downloadType) {
                    // Receipt and summary are identified by protocol number. Acceptance and
                    // rejection are identified by application id.
                    1 -> {
                        urlDownloadDoc = urlRicevuta
                        postData["protocollo"] = numProto
                    }

                    2 -> {
                        urlDownloadDoc = urlRiepilogo
                        postData["protocollo"] = numProto
                    }

                    3 -> {
                        urlDownloadDoc = urlAccoglimento
                        postData["idDomanda"] = idDomanda
                    }

                    4 -> {
                        urlDownloadDoc = urlReiezione
                        postData["idDomanda"] = idDomanda
                    }
                }

                // Chiamata al backend
                responseBody = HttpRequests.postForm(urlDownloadDoc, postData, cookies,
                        versioneApp, srcPortal)
                // Cancellation is checked only after the request has completed. A cancelled task
                // skips the parse, and documentoResult keeps no document.
                if (!isCancelled) {
                    HttpRequests.parseXml(responseBody!!, documentoResult)
                }

                // Recupero il documento
                var documento: Documento? = null
                // onPreExecute always sets documentoResult, so this check passes on every normal
                // run.
                if (documentoResult != null) {
                    documento = documentoResult!!.documento
                }

                // Decodifica Base64 del documento
                val binaryDocument = Base64Decoder.decode(documento?.contenuto)
                // The decoded bytes are read back through a stream so the copy loop below can
                // write them in fixed-size chunks.
                val input = ByteArrayInputStream(binaryDocument)

                // Costruzione del nome del file da salvare
                val calendar = Calendar.getInstance()
                val sumDate = DateUtils.formatCalendar(calendar)
                // The name carries only the day: the formatted date with its slashes removed, as
                // in "Ente_SyveraDomandeAnfGs_ddMMyyyy.pdf". Every document type downloaded
                // on the same day gets the same name, and FileOutputStream truncates an existing
                // file, so each download replaces the previous one.
                val fileName = "Ente_SyveraDomandeAnfGs_" + sumDate.replace("/", "") + ".pdf"

                // write the inputStream to a FileOutputStream
                var outputStream: FileOutputStream? = null
                // An IOException while opening the file is only logged. outputStream stays null
                // and filePath stays "", no flag is set, and onPostExecute reaches the open branch
                // and logs the empty path.
                try {
                    Log.i(logTag, "Save on root directory")
                    // If the fragment is detached, this throws NullPointerException. That is not
                    // an IOException, so the outer catch-all sets ioError.
                    val context = activity!!
                    val path = File(context.filesDir.toString(),
                            context.getString(R.string.dir_file_downloaded))
                    // The result of mkdir is not checked. If the directory is missing,
                    // FileOutputStream throws FileNotFoundException, an IOException caught just
                    // below.
                    path.mkdir()
                    val file = File(path, fileName)
                    outputStream = FileOutputStream(file)
                    // filePath is set only after the stream opened, so a non-empty path means the
                    // file exists.
                    filePath = file.absolutePath
                } catch (e: IOException) {
                    Log.i(logTag, "Save on SD directory")
                }

                // Copies the bytes in 8 KiB chunks until read returns -1. Example: 20,000 bytes
                // are written as 8192, 8192 and 3616 bytes.
                if (outputStream != null) {
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val bytesRead = input.read(buffer)
                        if (bytesRead <= 0) {
                            break
                        }
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    // The stream is closed only when the copy finishes. An exception during write
                    // goes to the outer catch with the stream still open.
                    outputStream.close()
                }
            } catch (e: IOException) {
                // A failure after filePath was set leaves the path set, but ioError makes
                // onPostExecute show the error dialog first.
                responseBody = ""
                ioError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // The body is treated as a server error report. If it cannot be parsed either,
                // ioError is also set and the generic dialog wins.
                xmlError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e1: Exception) {
                    ioError = true
                    Log.e(logTag, "Exception1")
                }

                Log.e(logTag, "SAXException")
            } catch (e: ParserConfigurationException) {
                // A parser setup failure is treated as a generic I/O error and logged with its
                // stack trace.
                ioError = true
                Log.e(logTag, "ParserConfigurationException", e)
            } catch (e: ResponseException) {
                // A ResponseException sets only sessionExpired, which onPostExecute reports with
                // the session-ended dialog.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                // Any other exception, including one from a detached activity, is treated as a
                // generic I/O error.
                responseBody = ""
                ioError = true
                Log.e(logTag, "Exception")
            }
            // path file
            Log.d(logTag, "path file-> $filePath")
        }

        /**
         * After removing the progress dialog, exactly one branch runs, in the order ioError,
         * sessionExpired, xmlError, then opening the file. Nothing runs when the fragment has no
         * activity.
         */
        override fun onPostExecute(v: Unit?) {
            super.onPostExecute(v)
            Log.d(logTag, "onPostExecute")

            val activityF = activity
            if (activityF != null) {
                val manager = activityF.supportFragmentManager
                val ft = manager.beginTransaction()
                val oldFrag = activityF.supportFragmentManager.findFragmentByTag(
                        "progressDialogFragmentForTask")
                if (oldFrag != null) {
                    ft.remove(oldFrag)
                    // This is the same state-loss-tolerant removal used by the detail task.
                    ft.commitAllowingStateLoss()
                }

                // Verifica dei possibili risultati
                if (ioError) {
                    // Si è verificata una eccezione durante l'esecuzione in background
                    val clickListener = ErrorDialogListener(activityF, this@DettaglioDomandaFragment, 5)
                    // The dialog is not cancelable. Its OK button is handled by
                    // ErrorDialogListener with this fragment.
                    val title = activityF.getString(R.string.attenzione)
                    val message = activityF.getString(R.string.MessageDialogError)
                    val builderDialog = MaterialAlertDialogBuilder(
                            activityF, 0)
                    builderDialog.setTitle(title)
                    builderDialog.setMessage(message)
                    builderDialog.setCancelable(false)
                    builderDialog.setPositiveButton("Ok", clickListener)
                    builderDialog.create().show()
                } else if (sessionExpired) {
                    // requireActivity cannot throw here, because this branch runs only when
                    // activity is non-null.
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    // OK is handled by DialogClickHandler with this fragment. No other button is
                    // offered.
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler(
                            25, this@DettaglioDomandaFragment))
                    builder.show()
                } else if (xmlError) {
                    // XML non corretto
                    val msgErrore = segnalazione.descrizione
                    // Same fallback as the detail task: the server description if present,
                    // otherwise the generic message.
                    val clickListener = DialogClickListener2(activityF,
                            20, this@DettaglioDomandaFragment)
                    val title = activityF.getString(R.string.attenzione)
                    val message = if (msgErrore == null) activityF.getString(R.string.MessageDialogError) else msgErrore
                    val builderDialog = MaterialAlertDialogBuilder(activityF, 0)
                    builderDialog.setTitle(title)
                    builderDialog.setMessage(message)
                    builderDialog.setCancelable(false)
                    PagamentoUtils.showAlert(builderDialog, "Ok", clickListener)
                } else {
                    // Apertura del documento
                    val logTag = logTag
                    // An empty path means no file was written, so only a log line is produced and
                    // no dialog is shown.
                    if (filePath != "") {
                        // the following code will open the file in the given type
                        try {
                            val fileToOpen = File(filePath)
                            // If the file has disappeared since it was written, only a log line is
                            // produced.
                            if (fileToOpen.exists()) {
                                Log.v(logTag, "apertura file")
                                // doInBackground always names the file with ".pdf", so this path
                                // always yields "application/pdf" and a PdfFile. The TIFF branch
                                // applies only to names ending in ".tiff".
                                val type = if (fileToOpen.name.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                // gestione file tiff
                                val file: GenericFile? = if (type.equals("application/pdf", ignoreCase = true)) {
                                    PdfFile()
                                } else if (type.equals("application/tiff", ignoreCase = true)) {
                                    TiffFile()
                                } else {
                                    null
                                }
                                // The file is opened through the GenericFile instance chosen
                                // above, with the current activity.
                                file?.logFallback(activity!!, fileToOpen)
                            } else {
                                Log.d(logTag, "il file non esiste")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(logTag, "errore apertura file", e)
                        }

                    } else {
                        // Reached when saving failed without setting an error flag, for example
                        // when the output file could not be opened.
                        Log.e(logTag, "path nullo!!!!")
                    }
                }
            }
        }

        /**
         * After cancellation this runs instead of onPostExecute, so the file is not opened and no
         * dialog is shown here.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }
}
