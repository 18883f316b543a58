/*
 * Shows the details of one application fetched from a web service, and downloads and opens its
 * four related documents. onCreate reads the endpoint, session values and document URLs from the
 * arguments and starts LoadDettaglioTask. That task posts the application id, parses the XML reply
 * into a DettaglioDomandaHandler and, on the main thread, fills the views held in binding. The
 * download buttons are wired in onViewCreated and start a DownloadTask of type 1 to 4, which picks
 * the URL and request header, writes the decoded content to a file in the app's files directory
 * and opens it. Both tasks show a progress dialog under one shared tag before they run and remove
 * it when they finish, then report errors, a server notice or an expired session in alert dialogs.
 */
package app.syvera

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.UiHelpers
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import dorrorel.DialogButtonActionListener
import dorrorel.DialogButtonListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DismissDialogListener
import app.dialog.DialogClickListener2
import app.domande.parser.DettaglioDomandaHandler
import app.domande.parser.DocumentoHandler
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.network.StringUtils
import app.ui.binding.DettaglioBinding
import app.dettaglio.DialogClickListener as AlertOkListener
import selrilio.ErrorDialogListener
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DettaglioDomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import javax.xml.parsers.ParserConfigurationException
import selrilio.ErrorDialogListener as OkButtonListener
import org.xml.sax.SAXException

/**
 * The fragment is its own click listener for the four download buttons, so every button press goes
 * through onClick below.
 */
class SyveraDettaglioFragment : SecureCacheFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while a view
     * exists; code that runs after a background task must check it before use.
     */
    private var binding: DettaglioBinding? = null
    /**
     * Holds the load started in onCreate; because the instance is retained, the reference survives
     * activity recreation together with the task.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Endpoint, cookie header, app version and source portal are filled from the arguments in
     * onCreate and passed unchanged to every HttpRequests.postForm call made by both tasks.
     */
    lateinit var urlToService: String
    lateinit var cookies: String
    lateinit var versioneApp: String
    lateinit var srcPortal: String

    /**
     * Document endpoints, one per download type; DownloadTask copies one of them into
     * urlDownloadDoc according to its type.
     */
    lateinit var urlRicevuta: String
    lateinit var urlRiepilogo: String
    lateinit var urlAccoglimento: String
    lateinit var urlReiezione: String
    /**
     * numProto is sent as the "protocollo" header for types 1 and 2 and shown in the title, while
     * idDomanda is sent as "idDomanda" by the load and by types 3 and 4.
     */
    lateinit var numProto: String
    lateinit var idDomanda: String
    /**
     * Shared by all DownloadTask instances and overwritten at the start of each one's background
     * work, so it holds the URL of the last started download.
     */
    lateinit var urlDownloadDoc: String
    /**
     * Compared ignoring case with ricTipo and modPagAssegno when the detail is shown, to choose
     * which sections and payment text appear.
     */
    private val tipoCasoParticolare = "CASO_PARTICOLARE"
    private val modPagDomicilio = "Domicilio"
    private val modPagResidenza = "Residenza"
    /**
     * Argument keys; the four tipo values also serve as the keys of the matching document URLs in
     * the arguments bundle.
     */
    val keyNumProto = "NUMPROTO"
    val keyCfRichiedente = "CFRICHIEDENTE"
    val tipoRicevuta = "RICEVUTA"
    val tipoRiepilogo = "RIEPILOGO"
    val tipoAccoglimento = "ACCOGLIMENTO"
    val tipoReiezione = "REIEZIONE"
    val keyIdDomanda = "ID_DOMANDA"
    /**
     * Replaced with the parsed VO when the load succeeds; until then it is an empty instance.
     */
    private var detailVo: DettaglioDomandaRichiedenteVO = DettaglioDomandaRichiedenteVO()
    val logTag: String = SyveraDettaglioFragment::class.java.simpleName
    val TAG: String = logTag


    /**
     * With a PDF viewer available, maps each button id to a DownloadTask type: 1 receipt, 2
     * summary, 3 acceptance, 4 rejection, and starts a new task on every press. Otherwise it shows
     * a three-button dialog, with no download started.
     */
    override fun onClick(view: View?) {
        if (SecureCacheFragment.isPdfViewerAvailable(requireContext())) {
            when (view?.id) {
                R.id.btnScaricaRicevuta -> DownloadTask(1).execute()
                R.id.btnScaricaRiepilogo -> DownloadTask(2).execute()
                R.id.btnScaricaAccoglimento -> DownloadTask(3).execute()
                R.id.btnScaricaReiezione -> DownloadTask(4).execute()
            }
        } else {
            // The dialog's OK, cancel and download-viewer buttons get listeners built with codes
            // 21, 22 and 2 plus this fragment or the clicked view; what each code triggers is
            // decided by those listener classes.
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.message_pdf)
            builder.setPositiveButton(
                android.R.string.ok,
                DialogClickListener2(
                    view,
                    21,
                    this
                )
            )
            builder.setNegativeButton(
                R.string.annulla,
                DismissDialogListener(
                    22
                )
            )
            builder.setNeutralButton(
                R.string.scarica_adobe,
                DialogButtonActionListener(
                    2,
                    this
                )
            )
            builder.show()
        }
    }


    /**
     * Reads every argument into the lateinit fields, then starts the load; the fields must be set
     * before the task's background step reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(
            logTag,
            "onCreate"
        )
        // A retained fragment is not destroyed and recreated with its activity, so onCreate and
        // the load run once while views are torn down and rebuilt on configuration changes.
        retainInstance = true

        // If there are no arguments, the lateinit fields stay unset; the load then fails on first
        // access and its catch-all reports the generic error.
        val bundle1 = getArguments()
        if (bundle1 != null) {
            // Each key must be present: a missing one makes !! throw NullPointerException here,
            // inside onCreate.
            urlToService = bundle1.getString("KEY_ENDPOINT")!!
            cookies = bundle1.getString("KEY_Cookie")!!
            srcPortal = bundle1.getString("KEY_SRC_PORTAL")!!
            versioneApp = bundle1.getString("KEY_VERSIONE_APP")!!
            numProto = bundle1.getString(keyNumProto)!!
            // The applicant tax code is only required to be present by !!; its value is not
            // stored.
            bundle1.getString(keyCfRichiedente)!!
            idDomanda = bundle1.getString(keyIdDomanda)!!
            urlRicevuta = bundle1.getString(tipoRicevuta)!!
            urlRiepilogo = bundle1.getString(tipoRiepilogo)!!
            urlAccoglimento = bundle1.getString(tipoAccoglimento)!!
            urlReiezione = bundle1.getString(tipoReiezione)!!
        }
        // Loading starts before any view exists. onPostExecute dereferences binding with !!, so
        // the view must be created by the time the load completes.
        // That is needed for the views to be filled: without a view it returns before the !!.
        loadTask = LoadDettaglioTask().execute()
    }

    /**
     * Inflates the layout, checks that each listed id can be found, then builds the binding from
     * the root and the views the detail code updates.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.consultazionedomandeanfld_dettagliodomandarichiedente,
            container,
            false
        )
        // Every view of the layout must be present, in this order, before the binding is built
        val requiredIds = intArrayOf(
            R.id.TextView01,
            R.id.TextView02,
            R.id.TextView03,
            R.id.TextView04,
            R.id.TextView05,
            R.id.TextView06,
            R.id.TextView08,
            R.id.TextView10,
            R.id.TextView12,
            R.id.TextView14,
            R.id.TextView16,
            R.id.TextView18,
            R.id.TextView20,
            R.id.TextView22,
            R.id.TextView24,
            R.id.TextView26,
            R.id.btnScaricaAccoglimento,
            R.id.btnScaricaReiezione,
            R.id.btnScaricaRicevuta,
            R.id.btnScaricaRiepilogo,
            R.id.btnsr,
            R.id.llAltroGenBenef,
            R.id.llComunicazioni,
            R.id.llDatiDomanda,
            R.id.llModPagamento,
            R.id.llRichiedenteTitolare,
            R.id.llTitolareQuamevel,
            R.id.scrollView1,
            R.id.tv,
            R.id.tv2,
            R.id.tvAltGenBenCfBen,
            R.id.tvAltGenBenNom,
            R.id.tv_btn_documento,
            R.id.tvComEma,
            R.id.tvDatDomDatInv,
            R.id.tvDatDomPerRic,
            R.id.tvDatDomSedCom,
            R.id.tvModPagDom,
            R.id.tvRicTitNom,
            R.id.tvTitConNom,
            R.id.tvTitConTipRic,
            R.id.tvtitoloNumeroProtocollo
        )
        // The first missing id stops the loop with a NullPointerException whose message carries
        // the full resource name of that id.
        for (id in requiredIds) {
            val found: View? = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id)
            if (found == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
        // Besides the root, only the views that the load and the click wiring touch are passed in;
        // each cast throws ClassCastException if the layout gives that id a different view type,
        // and the four download buttons are LinearLayouts.
        val binding =
            DettaglioBinding(
                (view as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.TextView18) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnScaricaAccoglimento) as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnScaricaReiezione) as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnScaricaRicevuta) as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnScaricaRiepilogo) as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.llAltroGenBenef) as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.llTitolareQuamevel) as LinearLayout),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvAltGenBenCfBen) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvAltGenBenNom) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvComEma) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvDatDomDatInv) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvDatDomPerRic) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvDatDomSedCom) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvModPagDom) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvRicTitNom) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvTitConNom) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvTitConTipRic) as TextView),
                (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvtitoloNumeroProtocollo) as TextView)
            )

        this.binding = binding
        return view
    }

    /**
     * Dropping the binding here is what lets LoadDettaglioTask detect a missing view and return
     * before filling it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Runs after onCreateView, so binding is set; the listeners send every press to onClick.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding!!.btnScaricaRicevuta.setOnClickListener(this)
        this.binding!!.btnScaricaRiepilogo.setOnClickListener(this)
        this.binding!!.btnScaricaAccoglimento.setOnClickListener(this)
        this.binding!!.btnScaricaReiezione.setOnClickListener(this)
    }

    /**
     * Loads the application detail: onPreExecute shows the progress dialog and creates the
     * handler, doInBackground posts and parses, onPostExecute removes the dialog and shows the
     * data or an error.
     */
    inner class LoadDettaglioTask :
        AsyncTask<Unit, Unit, Unit>() {
        /**
         * hasError wins over hasParseError in onPostExecute: when the notice parse also fails,
         * both are true and only the generic error is shown.
         */
        private var hasError = false
        private var hasParseError = false
        private var xmlResponse: String? = null
        /**
         * Created fresh in onPreExecute, which AsyncTask runs on the main thread before
         * doInBackground, so the !! on it in doInBackground relies on that order.
         */
        private var result: DettaglioDomandaHandler? = null
        /**
         * Filled only when the detail parse fails and the reply can be read as a server notice;
         * its descrizione becomes the dialog message.
         */
        private var segnalazione = Segnalazione()

        /**
         * Exceptions are turned into flags here rather than thrown, because only onPostExecute may
         * touch the UI.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(
                logTag,
                "doInBackground"
            )
            try {
                // A task cancelled before it starts sends no request and leaves every flag false.
                if (!isCancelled) {
                    val headers = HashMap<String, String>()
                    headers["idDomanda"] = idDomanda
                    Log.d(
                        logTag,
                        urlToService
                    )
                    xmlResponse = HttpRequests.postForm(
                        urlToService,
                        headers,
                        cookies,
                        versioneApp,
                        srcPortal
                    )
                    // Cancellation is checked again after the network call, so a task cancelled
                    // during the request does not parse the reply.
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse!!, result!!)
                    }
                    // Called with the activity and a fixed key after the detail has been
                    // requested; getActivity()!! throws if the fragment is detached, and the
                    // catch-all then sets hasError.
                    HttpRequests.fetchEndpoint(
                        getActivity()!!,
                        "piwik_consultazionedomandeanfld_dettagliodomanda"
                    )
                }
            } catch (e: IOException) {
                // Network failures reset the reply to empty and are reported as the generic error.
                xmlResponse = ""
                hasError = true
                Log.e(
                    logTag,
                    "IOException"
                )
            } catch (e: SAXException) {
                // The reply did not fit the detail format, so the same text is parsed again as a
                // server notice whose description is shown to the user.
                hasParseError = true
                try {
                    val requestsXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, requestsXmlHandler)
                    segnalazione = requestsXmlHandler.report
                } catch (e1: Exception) {
                    // If the reply is not a readable notice either, the case falls back to the
                    // generic error.
                    hasError = true
                    Log.e(
                        logTag,
                        "Exception1"
                    )
                }
                Log.e(
                    logTag,
                    "SAXException"
                )
            } catch (e: Exception) {
                // Any other failure, including unset lateinit fields or a null handler, ends here
                // with the generic error.
                xmlResponse = ""
                hasError = true
                Log.e(
                    logTag,
                    "Exception"
                )
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(
                logTag,
                "onCancelled"
            )
        }

        /**
         * The parameter named result is the AsyncTask result and is always Unit; this.result below
         * is the task's handler field.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(
                logTag,
                "onPostExecute"
            )
            // If the fragment is no longer attached, the dialog is not removed and nothing is
            // shown.
            getActivity()?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Both tasks use this tag, so this removes whichever progress dialog is showing
                // under it.
                val fragm = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragm != null) {
                    transaction.remove(fragm)
                    // commitAllowingStateLoss lets the removal proceed even after the activity has
                    // saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss()
                }
                if (!hasError) {
                    // A server notice replaces the data: descrizione, or the generic message when
                    // it is null, is shown in a non-cancelable dialog.
                    if (hasParseError) {
                        val descrizione = segnalazione.descrizione
                        val listener =
                            DialogClickListener2(
                                activity,
                                22,
                                this@SyveraDettaglioFragment
                            )
                        val title = activity.getString(R.string.attenzione)
                        val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            0
                        )
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        UiHelpers.showWithPositiveButton(
                            builder,
                            "Ok",
                            listener
                        )
                    } else {
                        // Takes the parsed VO into the shared field before the null check; the
                        // sections below read it through detailVo.
                        detailVo = this.result!!.dettaglioDomandaRichiedenteVO
                        if (this.result?.dettaglioDomandaRichiedenteVO != null) {
                            if (this@SyveraDettaglioFragment.binding == null) return
                            val binding = this@SyveraDettaglioFragment.binding!!
                            // Title is the subtitle text, one space, then the protocol number, or
                            // the nd text when valueOrDefault rejects it.
                            binding.tvtitoloNumeroProtocollo.setText(
                                "${
                                    getString(R.string.consultazionedomandeanfgs_dettagliodomandarichiedente_subtitle)
                                } ${
                                    StringUtils.valueOrDefault(
                                        activity,
                                        numProto,
                                        getString(R.string.nd)
                                    )
                                }"
                            )
                            // Names are joined with one space before valueOrDefault sees them, so
                            // the default is judged on the joined text, not on each part.
                            val ricNome = detailVo.ricNome
                            val ricCognome = detailVo.ricCognome
                            binding.tvRicTitNom.setText(
                                StringUtils.valueOrDefault(
                                    activity,
                                    "$ricNome $ricCognome",
                                    getString(R.string.nd)
                                )
                            )
                            // The holder section is shown only when titCf is non-null and
                            // non-empty; 8 and 0 are View.GONE and View.VISIBLE.
                            if (detailVo.titCf == null || "" == detailVo.titCf || "" == detailVo.titCf) {
                                binding.llTitolareQuamevel.setVisibility(8)
                            } else {
                                binding.llTitolareQuamevel.setVisibility(0)
                                val titNome = detailVo.titNome
                                val titCognome = detailVo.titCognome
                                binding.tvTitConNom.setText(
                                    StringUtils.valueOrDefault(
                                        activity,
                                        "$titNome $titCognome",
                                        getString(R.string.nd)
                                    )
                                )
                                // The request type is shown only inside the holder section, so it
                                // is hidden whenever titCf is empty.
                                val ricTipo = detailVo.ricTipo
                                binding.tvTitConTipRic.setText(
                                    StringUtils.valueOrDefault(
                                        activity,
                                        ricTipo,
                                        getString(R.string.nd)
                                    )
                                )
                            }
                            // The other-beneficiary section appears only for the special-case
                            // request type, matched ignoring case; a null ricTipo does not match
                            // and hides it.
                            if (detailVo.ricTipo.equals(tipoCasoParticolare, true)) {
                                binding.llAltroGenBenef.setVisibility(0)
                                val genBenNome = detailVo.genBenNome
                                val genBenCognome = detailVo.genBenCognome
                                binding.tvAltGenBenNom.setText(
                                    StringUtils.valueOrDefault(
                                        activity,
                                        "$genBenNome $genBenCognome",
                                        getString(R.string.nd)
                                    )
                                )
                                val genBenCf = detailVo.genBenCf
                                binding.tvAltGenBenCfBen.setText(
                                    StringUtils.valueOrDefault(
                                        activity,
                                        genBenCf,
                                        getString(R.string.nd)
                                    )
                                )
                            } else {
                                binding.llAltroGenBenef.setVisibility(8)
                            }
                            val sedValue = detailVo.sedValue
                            binding.tvDatDomSedCom.setText(
                                StringUtils.valueOrDefault(
                                    activity,
                                    sedValue,
                                    getString(R.string.nd)
                                )
                            )
                            // The period is shown as start, space, hyphen, space, end in one line.
                            val datDomPeriodoDal = detailVo.datDomPeriodoDal
                            val datDomPeriodoAl = detailVo.datDomPeriodoAl
                            binding.tvDatDomPerRic.setText(
                                StringUtils.valueOrDefault(
                                    activity,
                                    "$datDomPeriodoDal - $datDomPeriodoAl",
                                    getString(R.string.nd)
                                )
                            )
                            // The sending date prefers datDomData and falls back to
                            // datPresentazione when datDomData is null or empty.
                            if (detailVo.datDomData == null || "" == detailVo.datDomData) {
                                val datPresentazione = detailVo.datPresentazione
                                binding.tvDatDomDatInv.setText(
                                    StringUtils.valueOrDefault(
                                        activity,
                                        datPresentazione,
                                        getString(R.string.nd)
                                    )
                                )
                            } else {
                                val datDomData = detailVo.datDomData
                                binding.tvDatDomDatInv.setText(
                                    StringUtils.valueOrDefault(
                                        activity,
                                        datDomData,
                                        getString(R.string.nd)
                                    )
                                )
                            }
                            val ricEmail = detailVo.ricEmail
                            binding.tvComEma.setText(
                                StringUtils.valueOrDefault(
                                    activity,
                                    ricEmail,
                                    getString(R.string.nd)
                                )
                            )
                            // An empty payment description hides its label and sets a placeholder
                            // text; the branches below may still replace that text with an address
                            // or IBAN.
                            val modPagDescrizione = detailVo.modPagDescrizione
                            if (modPagDescrizione == null || "" == modPagDescrizione) {
                                binding.TextView18.setVisibility(View.GONE)
                                val string = getString(R.string.consultazionedomandeanfgs_dettagliodomandarichiedente_modpag_vuoto)
                                binding.tvModPagDom.setText(string)
                            }
                            val modPagAssegno = detailVo.modPagAssegno
                            // Payment mode is matched ignoring case: Domicilio shows the domicile
                            // address, Residenza the residence address, and otherwise the IBAN
                            // when modPagAccredito is set.
                            if (modPagDomicilio.equals(modPagAssegno, true)) {
                                if (modPagDescrizione != null && "" != modPagDescrizione) {
                                    binding.TextView18.setVisibility(View.VISIBLE)
                                    binding.TextView18.setText(modPagDescrizione + "")
                                }
                                // Any empty domicile part, or a postal code of "0", shows the nd
                                // text instead of a partial address.
                                if (detailVo.ricDomIndirizzo == "" || detailVo.ricDomCap == "" || detailVo.ricDomCap == "0" || detailVo.ricDomComune == "" || detailVo.ricDomProvincia == "") {
                                    binding.tvModPagDom.setText(
                                        getString(R.string.nd)
                                    )
                                } else {
                                    val ricDomIndirizzo = detailVo.ricDomIndirizzo
                                    val ricDomCap = detailVo.ricDomCap
                                    val ricDomComune = detailVo.ricDomComune
                                    val ricDomProvincia = detailVo.ricDomProvincia
                                    // Builds "address - postcode town (province)" from the four
                                    // domicile fields.
                                    val domicilio = String.format(
                                        "%s - %s %s (%s)",
                                        ricDomIndirizzo,
                                        ricDomCap,
                                        ricDomComune,
                                        ricDomProvincia
                                    )
                                    binding.tvModPagDom.setText(domicilio)
                                }
                            } else {
                                val modPagAssegnoResidenza = detailVo.modPagAssegno
                                // The residence branch formats the four fields with the same
                                // pattern but has no emptiness check.
                                if (modPagResidenza.equals(modPagAssegnoResidenza, true)) {
                                    if (modPagDescrizione != null && "" != modPagDescrizione) {
                                        binding.TextView18.setVisibility(View.VISIBLE)
                                        binding.TextView18.setText("$modPagDescrizione:")
                                    }
                                    val ricResIndirizzo = detailVo.ricResIndirizzo
                                    val ricResCap = detailVo.ricResCap
                                    val ricResComune = detailVo.ricResComune
                                    val ricResProvincia = detailVo.ricResProvincia
                                    val residenza = String.format(
                                        "%s - %s %s (%s)",
                                        ricResIndirizzo,
                                        ricResCap,
                                        ricResComune,
                                        ricResProvincia
                                    )
                                    binding.tvModPagDom.setText(residenza)
                                } else {
                                    val modPagAccredito = detailVo.modPagAccredito
                                    // If modPagAccredito is null or empty, neither label nor text
                                    // is changed here, so the layout text or the placeholder
                                    // stays.
                                    if (modPagAccredito != null && "" != detailVo.modPagAccredito) {
                                        if (modPagDescrizione != null && "" != modPagDescrizione) {
                                            binding.TextView18.setVisibility(View.VISIBLE)
                                            binding.TextView18.setText("$modPagDescrizione:")
                                        }
                                        binding.tvModPagDom.setText(detailVo.modPagIban)
                                    }
                                }
                            }
                            // Boolean.parseBoolean returns true only for "true" in any letter
                            // case, and false for null or any other text, so unknown flags disable
                            // the button.
                            val parseBoolean = java.lang.Boolean.parseBoolean(detailVo.aziRicevuta)
                            val parseBoolean2 = java.lang.Boolean.parseBoolean(detailVo.aziRiepilogo)
                            val parseBoolean3 = java.lang.Boolean.parseBoolean(detailVo.aziAccoglimento)
                            val parseBoolean4 = java.lang.Boolean.parseBoolean(detailVo.aziReiezione)
                            binding.btnScaricaRicevuta.setEnabled(parseBoolean)
                            binding.btnScaricaRiepilogo.setEnabled(parseBoolean2)
                            binding.btnScaricaAccoglimento.setEnabled(parseBoolean3)
                            binding.btnScaricaReiezione.setEnabled(parseBoolean4)
                            // A disabled button is also made non-clickable and given the grey
                            // background, so it neither reacts nor looks active.
                            if (!parseBoolean) {
                                binding.btnScaricaRicevuta.setClickable(false)
                                binding.btnScaricaRicevuta.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                            if (!parseBoolean2) {
                                binding.btnScaricaRiepilogo.setClickable(false)
                                binding.btnScaricaRiepilogo.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                            if (!parseBoolean3) {
                                binding.btnScaricaAccoglimento.setClickable(false)
                                binding.btnScaricaAccoglimento.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                            if (!parseBoolean4) {
                                binding.btnScaricaReiezione.setClickable(false)
                                binding.btnScaricaReiezione.setBackgroundResource(R.drawable.rettangolo_grigio)
                            }
                        } else {
                            // A missing VO shows the generic error message in a dialog that cannot
                            // be dismissed by back or an outside tap.
                            val string = getString(R.string.attenzione)
                            val string2 = getString(R.string.msg_errore_generico)
                            val listener = DialogClickListener(
                                1,
                                this@SyveraDettaglioFragment
                            )
                            val title = string ?: activity.getString(R.string.attenzione)
                            val message = string2 ?: activity.getString(R.string.MessageDialogError)

                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)

                            val d = builder.create()
                            d.setCancelable(false)
                            d.show()
                        }
                    }
                } else {
                    // Network and unexpected failures show the generic error with the listener
                    // built with code 7.
                    val listener = OkButtonListener(
                        activity,
                        this@SyveraDettaglioFragment,
                        7
                    )
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                }
            }
        }

        /**
         * Shows the loading dialog only when an activity is attached and creates the handler that
         * doInBackground fills.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            getActivity()?.let {
                ProgressDialogFragment.Factory.newInstance(getActivity()!!, this, getString(R.string.caricamento), true).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = DettaglioDomandaHandler()
        }

    }

    /**
     * Downloads one document; type selects URL and header (1 receipt, 2 summary with protocollo; 3
     * acceptance, 4 rejection with idDomanda), and the result is a file path that onPostExecute
     * opens.
     */
    inner class DownloadTask(private val type: Int) :
        AsyncTask<Unit, Unit, Unit>() {
        private var hasError = false
        private var hasParseError = false
        /**
         * Set only for SessioneUtenteTerminataException; onPostExecute checks it after hasError,
         * so it shows the session dialog only when no other error was flagged.
         */
        private var sessionExpired = false
        private var xmlResponse: String? = null
        private var result: DocumentoHandler? = null
        private var segnalazione = Segnalazione()
        /**
         * Stays empty unless the output file is opened; onPostExecute treats an empty path as
         * nothing to open.
         */
        private var filePath = ""

        /**
         * Requests the document, decodes it, writes it to internal storage and records the path,
         * turning each failure into a flag for onPostExecute.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(
                logTag,
                "doInBackground"
            )
            try {
                val headers = HashMap<String, String>()
                // A type outside 1 to 4 leaves urlDownloadDoc as the previous task set it; if none
                // did, reading it throws and the catch-all sets hasError.
                when (this.type) {
                    1 -> {
                        urlDownloadDoc = urlRicevuta
                        headers["protocollo"] = numProto
                    }
                    2 -> {
                        urlDownloadDoc = urlRiepilogo
                        headers["protocollo"] = numProto
                    }
                    3 -> {
                        urlDownloadDoc = urlAccoglimento
                        headers["idDomanda"] = idDomanda
                    }
                    4 -> {
                        urlDownloadDoc = urlReiezione
                        headers["idDomanda"] = idDomanda
                    }
                }
                if (!isCancelled) {
                    xmlResponse = HttpRequests.postForm(
                        urlDownloadDoc,
                        headers,
                        cookies,
                        versioneApp,
                        srcPortal
                    )
                    // A reply that does not fit the document format throws SAXException here and
                    // is handled as a possible server notice below.
                    HttpRequests.parseXml(xmlResponse!!, result!!)
                }
                // The content is decoded in full into memory and then copied to the file through
                // the stream.
                val documento = result?.getDocumento()
                val insputStream =
                    ByteArrayInputStream(Base64Decoder.decode(documento?.contenuto))
                // Slashes are removed from the formatted date so it can be part of a file name.
                val nameReplace = DateUtils.formatCalendar(
                    Calendar.getInstance()
                ).replace("/", "")
                // The name depends only on the formatted date; when two downloads produce the same
                // text, FileOutputStream truncates and replaces the earlier file.
                val fileName = "Ente_SyveraDomandeAnfLd_$nameReplace.pdf"
                var output: FileOutputStream? = null
                try {
                    Log.i(
                        logTag,
                        "Save on root directory"
                    )
                    val activity = getActivity()!!
                    // The target is a folder, named by a string resource, inside the app's
                    // internal files directory; mkdir does nothing when it already exists.
                    val file = File(
                        activity.filesDir.toString(),
                        activity.getString(R.string.dir_file_downloaded)
                    )
                    file.mkdir()
                    val file2 = File(file, fileName)
                    output = FileOutputStream(file2)
                    // The path is recorded only after the stream opened, so a failed open leaves
                    // filePath empty.
                    filePath = file2.absolutePath
                } catch (e: IOException) {
                    Log.i(
                        logTag,
                        "Save on SD directory"
                    )
                }
                if (output != null) {
                    // Copies in 8192-byte chunks; read returns -1 once the decoded bytes are
                    // exhausted, which ends the loop.
                    val bytes = ByteArray(8192)
                    while (true) {
                        val read = insputStream.read(bytes)
                        if (read <= 0) {
                            break
                        }
                        output.write(bytes, 0, read)
                    }
                    // Closed only after a full copy; a write failure jumps to the IOException
                    // handler with the stream left open.
                    output.close()
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // As in the load, the reply is parsed again as a server notice to obtain a
                // description to show.
                hasParseError = true
                try {
                    val requestsXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, requestsXmlHandler)
                    segnalazione = requestsXmlHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: ParserConfigurationException) {
                hasError = true
                Log.e(logTag, "ParserConfigurationException", e)
            } catch (e: SessioneUtenteTerminataException) {
                // An ended session is flagged on its own so onPostExecute can show a dedicated
                // message instead of the generic error.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "Exception")
            }
            Log.d(logTag, StringBuilder("path file-> ").append(filePath).toString())
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(
                logTag,
                "onCancelled"
            )
        }

        /**
         * Removes the progress dialog, then picks one outcome: generic error, session ended,
         * server notice, or opening the saved file.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(
                logTag,
                "onPostExecute"
            )
            getActivity()?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val fragm = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragm != null) {
                    transaction.remove(fragm)
                    transaction.commitAllowingStateLoss()
                }
                // Order of checks: hasError first, then sessionExpired, then hasParseError; a
                // successful download reaches the file-opening branch.
                if (!hasError) {
                    if (!sessionExpired) {
                        if (hasParseError) {
                            val descrizione = segnalazione.descrizione
                            val listener = AlertOkListener(
                                activity, this@SyveraDettaglioFragment,
                                3
                            )
                            val title = activity.getString(R.string.attenzione)
                            val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            builder.create().show()
                        } else {
                            // An empty path means the file was never opened for writing, so only a
                            // log line is written.
                            if (filePath != "") {
                                try {
                                    val file = File(filePath)
                                    if (file.exists()) {
                                        Log.v(
                                            logTag,
                                            "apertura file"
                                        )
                                        // The type is chosen from the extension; the names built
                                        // above always end in .pdf, so this download path always
                                        // picks PdfFile.
                                        val name = file.name
                                        val mimeType: String
                                        val genericFile: GenericFile?
                                        mimeType = if (name.endsWith(".tiff")) {
                                            "application/tiff"
                                        } else {
                                            "application/pdf"
                                        }
                                        genericFile = if (mimeType.equals("application/pdf", ignoreCase = true)) {
                                            PdfFile()
                                        } else if (mimeType.equals("application/tiff", ignoreCase = true)) {
                                            TiffFile()
                                        } else null
                                        // Hands the activity and the file to the chosen viewer
                                        // class; exceptions from it are caught below and logged.
                                        genericFile?.logFallback(activity, file)
                                    } else {
                                        Log.d(
                                            logTag,
                                            "il file non esiste"
                                        )
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                    Log.e(
                                        logTag,
                                        "errore apertura file",
                                        exception
                                    )
                                }
                            } else {
                                Log.e(logTag, "path nullo!!!!")
                            }
                            return
                        }
                    } else {
                        // The session-ended dialog uses its own theme, and its OK button is given
                        // the listener built with code 4.
                        val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            DialogButtonListener(
                                4,
                                this@SyveraDettaglioFragment
                            )
                        )
                        builder.show()
                        return
                    }
                } else {
                    // The generic error uses the listener built with code 1 and is shown through
                    // UiHelpers.
                    val listener =
                        ErrorDialogListener(
                            activity,
                            this@SyveraDettaglioFragment,
                            1
                        )
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    UiHelpers.showWithPositiveButton(builder, "Ok", listener)
                }
            }
        }

        /**
         * Shows the document progress dialog under the shared tag and creates the handler this
         * task fills.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(
                logTag,
                "onPreExecute"
            )
            getActivity()?.let {
                ProgressDialogFragment.Factory.newInstance(getActivity()!!, this, getString(R.string.caricamento_dettaglio_comunicazione), true).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = DocumentoHandler()
        }
    }
}
