/*
 * Shows the detail of one Documenti item and downloads a file for it through
 * DownloadDocumentoTask. onCreate reads the arguments built by getInstance and starts
 * DettaglioDocumentoCPTask, which posts the lot and missive ids to endpoint and parses the XML
 * detail. Its onPostExecute then either shows a dialog or fills the bound views and sets up
 * button1 and button2. The parsed detail is kept in the dettaglio field, and DownloadDocumentoTask
 * reads it to build its form for endpoint1, so the download depends on the detail task having
 * succeeded. The download writes the decoded payload under the app files directory and opens it as
 * PDF or TIFF.
 */
package app.selnora.ui

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener
import app.dialog.DismissClickListener
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.StringUtils
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.SelnoRaDettaglioBinding
import app.click.ClickDispatcher
import app.xml.DettaglioDocumentoHandler
import app.xml.DocumentoPdfHandler
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.selnora.model.DettaglioDocumentoCP
import it.inps.mobile.app.servizi.selnora.model.Documenti
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import javax.xml.parsers.ParserConfigurationException
import org.apache.http.client.ClientProtocolException
import org.xml.sax.SAXException

/**
 * Retained fragment whose two inner AsyncTasks share its endpoints, cookie, documenti and
 * dettaglio fields and report back through dialogs shown on the hosting activity.
 */
class DettaglioDocumentoCPFragment : SecureCacheFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, which is why the detail task reads _binding directly.
     */
    private var _binding: SelnoRaDettaglioBinding? = null
    private val binding get() = _binding!!

    /**
     * Used both for Log calls and as the prefix of every AppLogger entry written by the two tasks.
     */
    val logTag = this::class.java.simpleName
    /**
     * Holds the detail task started in onCreate; both tasks pass this field to
     * ProgressDialogFragment when they show their progress dialog.
     */
    var dettaglioTask: AsyncTask<Unit, Unit, Unit?>? = null
    /**
     * Only builds a DownloadDocumentoTask for the given tipoLettera; the caller must execute it,
     * and its form relies on dettaglio having been filled by the detail task.
     */
    fun DettaglioTask(tipoLettera: String) = DownloadDocumentoTask(tipoLettera)
    /**
     * Endpoint for the detail request; endpoint1 is used only by the download.
     */
    private var endpoint: String? = null
    private var endpoint1: String? = null
    /**
     * Cookie, app version and source portal are passed unchanged to every HttpRequests.postForm
     * call.
     */
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    /**
     * Rebuilt from the KEY_LETTERA JSON; idLotto and idMassiva are the only fields of it that the
     * requests read.
     */
    private var documenti: Documenti? = null
    /**
     * Set only by the detail task's onPostExecute when the response holds a detail; until then the
     * download form gets null for idLettera, codiceSpedizione and idProceduraInvio.
     */
    private var dettaglio: DettaglioDocumentoCP? = null
    /**
     * Parts of the downloaded file name; the extension is chosen from tipoLettera, and
     * onPostExecute later tells PDF and TIFF apart by the name ending.
     */
    private val filePrefix = "INPS_"
    private val tiffExt = ".tiff"
    private val pdfExt = ".pdf"

    companion object {
        /** The detail of [lettera] (sent as JSON), read from [endpoint] and downloaded from [endpoint1]. */
        fun getInstance(lettera: Documenti, endpoint: String?, endpoint1: String?, cookie: String?, versioneApp: String?, srcPortal: String) =
            DettaglioDocumentoCPFragment().apply {
                // Keys here must match those read in onCreate exactly, including the mixed case of
                // KEY_Cookie; Documenti travels as Gson JSON rather than as a parcelable.
                arguments = Bundle().apply {
                    putString("KEY_LETTERA", com.google.gson.Gson().toJson(lettera))
                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_ENDPOINT_1", endpoint1)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", versioneApp)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance, with its fields and task references, across configuration changes,
        // so onCreate and the detail request do not run again when the activity is recreated.
        retainInstance = true
        // Without arguments every field stays null and the detail task still starts, with a null
        // endpoint and null form values.
        arguments?.also { arguments ->
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
            endpoint1 = arguments.getString("KEY_ENDPOINT_1")

            val documentiJson = arguments.getString("KEY_LETTERA")
            documenti =
                com.google.gson.Gson().fromJson<Documenti>(documentiJson, DocumentiTypeToken().type) as Documenti?
        }
        // Starts the request before any view exists, so its onPostExecute must cope with a missing
        // binding; execute returns the task itself, which is kept for the progress dialogs.
        dettaglioTask = DettaglioDocumentoCPTask().execute()
    }

    /**
     * Inflates the layout, verifies that each listed view exists and builds
     * SelnoRaDettaglioBinding by hand from the found views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.cassetta_postale_dettaglio_doc, container, false).run {
            // Every view of the layout must be present, also those that are not bound
            fun <T : View> requiredView(id: Int): T =
                findViewById(id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // These ids are checked for presence only; the found views are discarded.
            listOf(
                R.id.TextView01,
                R.id.TextView02,
                R.id.TextView03,
                R.id.TextView031,
                R.id.TextView032,
                R.id.TextView033,
                R.id.TextView034,
                R.id.TextView035,
                R.id.TextView036,
                R.id.TextView037
            ).forEach { requiredView<View>(it) }
            // The clickable rows that onPostExecute enables, greys out or hides; button2 contains
            // tv_btn_documento and button1 contains tv_btn_ricevuta.
            val button1 = requiredView<LinearLayout>(R.id.button1)
            val button2 = requiredView<LinearLayout>(R.id.button2)
            listOf(
                R.id.linearLayout1,
                R.id.relativeLayout1,
                R.id.row1,
                R.id.row10,
                R.id.row2,
                R.id.row3,
                R.id.row4,
                R.id.row5,
                R.id.row6,
                R.id.row7,
                R.id.row8,
                R.id.row9
            ).forEach { requiredView<View>(it) }
            // The layout root itself must be a ScrollView, otherwise this cast throws
            // ClassCastException.
            val root = this as ScrollView
            listOf(
                R.id.textView5,
                R.id.tv_btn_documento,
                R.id.tv_btn_ricevuta
            ).forEach { requiredView<View>(it) }
            // Arguments are positional and must follow the constructor order of
            // SelnoRaDettaglioBinding; the ten tx_ views are the ones filled from the detail.
            _binding = SelnoRaDettaglioBinding(
                root,
                button1,
                button2,
                requiredView(R.id.tx_cap),
                requiredView(R.id.tx_cf),
                requiredView(R.id.tx_comune),
                requiredView(R.id.tx_datainvio),
                requiredView(R.id.tx_destinatario),
                requiredView(R.id.tx_doc),
                requiredView(R.id.tx_id),
                requiredView(R.id.tx_indirizzo),
                requiredView(R.id.tx_oggetto),
                requiredView(R.id.tx_sped)
            )
            binding.root
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // The retained fragment outlives its views, so dropping the binding here stops it holding
        // a destroyed view tree and makes later detail results skip the view update.
        _binding = null
    }

    /**
     * Loads the document detail: doInBackground only records outcome flags, and onPostExecute, on
     * the main thread, turns them into a dialog or into the filled views.
     */
    inner class DettaglioDocumentoCPTask : AsyncTask<Unit, Unit, Unit?>() {

        /**
         * Outcome flags; onPostExecute tests hasError first, then sessionExpired, then
         * hasSegnalazione, so the first one set decides which dialog appears.
         */
        private var hasError = false
        private var sessionExpired = false
        private var hasSegnalazione = false
        private var responseXml: String? = null
        /**
         * Filled only when the response fails detail parsing but parses as a report; starts as an
         * empty Segnalazione.
         */
        private var segnalazione = Segnalazione()
        private var response: DettaglioDocumentoHandler? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Shown on the activity's fragment manager under the tag that onPostExecute later
            // looks up to remove it; with no activity nothing is shown.
            ProgressDialogFragment.Factory.newInstance(
                activity,
                dettaglioTask,
                getString(R.string.caricamento),
                false
            ).also { dialog ->
                activity?.supportFragmentManager?.also { dialog.show(it, "progressDialogFragmentForTask") }
            }
            // A new handler for each run, so no earlier parsed detail is carried over.
            response = DettaglioDocumentoHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            var error: Throwable? = null
            try {
                Log.d(logTag, "doInBackground")
                // A cancelled task skips the request, but the trace entry after the try is still
                // written.
                if (!isCancelled) {
                    HashMap<String, String?>().also { form ->
                        form["idLotto"] = documenti?.idLotto
                        form["idProgressivoMissiva"] = documenti?.idMassiva
                        responseXml = HttpRequests.postForm(
                            endpoint,
                            form,
                            cookie,
                            appVersion,
                            srcPortal
                        )
                    }

                    if (!isCancelled) {
                        // Fills response.dettaglioDocumento; a parse failure raises SAXException,
                        // which is handled below as a possible report.
                        HttpRequests.parseXml(responseXml, response)
                    }
                }
            } catch (e: ClientProtocolException) {
                error = e
                // Clears the body so the trace entry written after the try records an empty
                // response for this failure.
                responseXml = ""
                hasError = true
                Log.e(logTag, "ClientProtocolException", e)
            } catch (e: IOException) {
                error = e
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasSegnalazione = true
                try {
                    ResponseXmlHandler().also {
                        HttpRequests.parseXml(responseXml, it)
                        segnalazione = it.report
                    }
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", e1)
                    AppLogger.tracker.log(
                        LogEntry.create(
                            "$logTag/DettaglioDocumentoCPTask Exception",
                            exception = e1.toString()
                        )
                    )
                }
                Log.e(logTag, "SAXException", e)
                error = e
            } catch (e: ParserConfigurationException) {
                error = e
                hasError = true
                Log.e(logTag, "ParserConfigurationException", e)
            } catch (e: ResponseException) {
                // ResponseException is treated as an ended user session and leads to the session
                // dialog.
                error = e
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                error = e
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
            // Written for every run; with no error, toString on the null error gives the text
            // null.
            AppLogger.tracker.log(
                LogEntry.create(
                    "$logTag/DettaglioDocumentoCPTask",
                    endpoint ?: "",
                    responseXml ?: "",
                    error.toString()
                )
            )
            return Unit
        }

        /**
         * Only logs; AsyncTask calls this instead of onPostExecute for a cancelled run.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            super.onPostExecute(result)

            // The label lets the detail branch return early when the view is gone; without an
            // activity no dialog or view update happens.
            activity?.also getActivity@{ activity ->
                activity.supportFragmentManager.also { fragmentManager ->
                    fragmentManager.beginTransaction().also {
                        // The transaction is committed only when a progress dialog is found under
                        // its tag.
                        fragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.also { dialog ->
                            it.remove(dialog)
                            it.commit()
                        }
                    }
                }

                // Network, parser and unexpected failures all share this one generic error dialog.
                if (hasError) {
                    ErrorDialogClickListener(
                        activity,
                        this@DettaglioDocumentoCPFragment,
                        0
                    ).also { clickListener ->
                        com.google.android.material.dialog.MaterialAlertDialogBuilder(activity, 0).setTitle(activity.getString(R.string.attenzione))
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", clickListener)
                            .create().show()
                    }
                } else if (sessionExpired) {
                    // The session dialog's OK button goes to AvantiDialogClickListener with this
                    // fragment.
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    ).also { builder ->
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            AvantiDialogClickListener(this@DettaglioDocumentoCPFragment, 1)
                        )
                        builder.show()
                    }
                } else if (hasSegnalazione) {
                    "${segnalazione.descrizione} - ${segnalazione.codice}".also {
                        DismissDialogClickListener(activity, 0).also { clickListener ->
                            com.google.android.material.dialog.MaterialAlertDialogBuilder(activity, 0).setTitle(activity.getString(R.string.attenzione))
                                .setMessage(it)
                                .setCancelable(false)
                                .setPositiveButton("Ok", clickListener)
                                .create().show()
                            Log.i(logTag, "segnalazione")
                        }
                    }
                } else {
                    // also keeps a possibly null value, so the null case below covers both a
                    // missing handler and a response without a detail.
                    response?.dettaglioDocumento.also { dettaglio ->
                        if (dettaglio == null) {
                            // A response that parsed but carried no detail gets the generic error
                            // dialog instead of empty views.
                            ActionClickListener(activity, 19, this@DettaglioDocumentoCPFragment).also { clickListener ->
                                com.google.android.material.dialog.MaterialAlertDialogBuilder(activity, 0).setTitle(
                                    getString(R.string.attenzione)
                                ).setMessage(
                                    resources.getString(R.string.msg_errore_generico)
                                ).setCancelable(false).setPositiveButton("Ok", clickListener).create().also { dialog ->
                                    dialog.setCancelable(false)
                                    dialog.show()
                                }
                            }
                        } else {
                            // Overwrites any earlier detail; from here on the download form can
                            // send idLettera, codiceSpedizione and idProceduraInvio.
                            this@DettaglioDocumentoCPFragment.dettaglio = dettaglio

                            // Without a view the detail stays stored for DownloadDocumentoTask only.
                            val binding = _binding ?: return@getActivity
                            binding.run {
                                // Each value goes through StringUtils.valueOrDefault with a null
                                // default and the target view's context.
                                txCap.text = dettaglio.value_Cap.run { StringUtils.valueOrDefault(txCap.context, this, null) }
                                txCf.text = dettaglio.value_CodiceFiscale.run { StringUtils.valueOrDefault(txCf.context, this, null) }
                                txComune.text = dettaglio.value_Comune.run { StringUtils.valueOrDefault(txComune.context, this, null) }
                                // The send date is reformatted by DateUtils.formatIsoDate before
                                // the same fallback is applied.
                                txDatainvio.text = dettaglio.value_DataInvio.run { DateUtils.formatIsoDate(this).run { StringUtils.valueOrDefault(txDatainvio.context, this, null) } }
                                txDestinatario.text = dettaglio.value_Destinatario.run { StringUtils.valueOrDefault(txDestinatario.context, this, null) }
                                txId.text = dettaglio.value_IdLettera.run { StringUtils.valueOrDefault(txId.context, this, null) }
                                txDoc.text = dettaglio.value_TipoDocumento.run { StringUtils.valueOrDefault(txDoc.context, this, null) }
                                txIndirizzo.text = dettaglio.value_Indirizzo.run { StringUtils.valueOrDefault(txIndirizzo.context, this, null) }
                                txOggetto.text = dettaglio.value_Oggetto.run { StringUtils.valueOrDefault(txOggetto.context, this, null) }
                                txSped.text = dettaglio.value_TipoSpedizione.run { StringUtils.valueOrDefault(txSped.context, this, null) }

                                // These two outcome strings decide what button2 and button1 allow;
                                // they are matched case-insensitively against string resources
                                // below.
                                val esitoDocumento = dettaglio.value_EsitoPresenzaDocumento
                                val esitoRicevuta = dettaglio.value_EsitoPresenzaRicevuta

                                // Listeners must be attached before the when blocks, because
                                // setOnClickListener makes a view clickable again and would undo
                                // the isClickable = false set below.
                                button2.setOnClickListener(ClickDispatcher(10, this@DettaglioDocumentoCPFragment))
                                // button1 uses the ClickDispatcher from app.ui.clicks, a different
                                // class from the imported one used for button2.
                                button1.setOnClickListener(app.ui.clicks.ClickDispatcher(16, this@DettaglioDocumentoCPFragment))

                                // A null esitoDocumento matches no branch, since String?.equals
                                // with ignoreCase is false against a non-null resource, so it
                                // falls to else and hides button2.
                                when {
                                    // Both of the first two outcomes only set isEnabled; the
                                    // button stays visible with its listener.
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_disponibile_ok), true) -> {
                                        button2.isEnabled = true
                                    }
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_pdf), true) -> {
                                        button2.isEnabled = true
                                    }
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_tiff), true) -> {
                                        // This outcome keeps button2 visible but unclickable and
                                        // drawn grey.
                                        button2.isClickable = false
                                        button2.setBackgroundResource(R.drawable.rettangolo_grigio)
                                    }
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_disponibile_ko), true) -> {
                                        button2.visibility = View.GONE
                                    }
                                    // For these two outcomes the outcome text itself becomes the
                                    // dialog message, and button2 is greyed out as well.
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_errore_download), true) ||
                                            esitoDocumento.equals(getString(R.string.cassetta_postale_parametri_insufficienti), true) -> {
                                        AlertDialog.Builder(requireActivity()).also { builder ->
                                            builder.setTitle(getString(R.string.attenzione))
                                            builder.setMessage(esitoDocumento)
                                            builder.setPositiveButton(getString(R.string.ok), DialogClickListener(17))
                                            builder.create().show()
                                        }
                                        button2.isClickable = false
                                        button2.setBackgroundResource(R.drawable.rettangolo_grigio)
                                    }
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_24h), true) -> {
                                        button2.isClickable = false
                                        button2.setBackgroundResource(R.drawable.rettangolo_grigio)
                                    }
                                    // Either riservato outcome replaces the text of
                                    // tv_btn_documento and greys the button out.
                                    esitoDocumento.equals(getString(R.string.cassetta_postale_doc_riservato), true) || esitoDocumento.equals(getString(R.string.cassetta_postale_riservato), true) -> {
                                        Log.i(logTag, "doc riservato")
                                        (button2.findViewById<View>(R.id.tv_btn_documento) as AppCompatTextView).setText(getString(R.string.cassetta_postale_doc_ris))
                                        button2.isClickable = false
                                        button2.setBackgroundResource(R.drawable.rettangolo_grigio)

                                    }
                                    else -> {
                                        // Any unmatched outcome, including null, hides button2.
                                        button2.visibility = View.GONE
                                    }
                                }

                                when {
                                    // Only the ric_tif outcome enables button1; unmatched or null
                                    // outcomes reach else and hide it.
                                    esitoRicevuta.equals(getString(R.string.cassetta_postale_ric_disponibile_ko), true) -> {
                                        button1.visibility = View.GONE
                                    }
                                    esitoRicevuta.equals(getString(R.string.cassetta_postale_ric_tif), true) -> {
                                        button1.isEnabled = true
                                    }
                                    esitoRicevuta.equals(getString(R.string.cassetta_postale_ric_24h), true) -> {
                                        button1.isClickable = false
                                        button1.setBackgroundResource(R.drawable.rettangolo_grigio)
                                    }
                                    esitoRicevuta.equals(getString(R.string.cassetta_postale_ric_riservata), true) -> {
                                        (button1.findViewById<View>(R.id.tv_btn_ricevuta) as AppCompatTextView).setText(getString(R.string.cassetta_postale_ric_ris))
                                        button1.isClickable = false
                                        button1.setBackgroundResource(R.drawable.rettangolo_grigio)
                                    }
                                    // The download-error outcome shows its own text in a dialog
                                    // and greys button1, as the document case does for button2.
                                    esitoRicevuta.equals(getString(R.string.cassetta_postale_ric_errore_download), true) -> {
                                        AlertDialog.Builder(requireActivity()).also { builder ->
                                            builder.setTitle(getString(R.string.attenzione))
                                            builder.setMessage(esitoRicevuta)
                                            builder.setPositiveButton(getString(R.string.ok), DialogClickListener(19))
                                            builder.create().show()
                                        }
                                        button1.isClickable = false
                                        button1.setBackgroundResource(R.drawable.rettangolo_grigio)

                                    }
                                    else -> {
                                        button1.visibility = View.GONE
                                    }
                                }

                                // Checked apart from the first when, so this dialog is shown in
                                // addition to whatever that when did with button2.
                                if (esitoDocumento.equals(getString(R.string.cassetta_postale_doc_in_fase_di_archiviazione), true)) {
                                    AlertDialog.Builder(requireActivity()).also { builder ->
                                        builder.setTitle(getString(R.string.attenzione))
                                        builder.setMessage(getString(R.string.cassetta_postale_mes_doc_in_fase_di_archiviazione))
                                        builder.setPositiveButton(getString(R.string.ok), DismissClickListener(16))
                                        builder.create().show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Downloads the file for tipoLettera and opens it; it reads dettaglio and documenti from the
     * fragment, so its form is complete only after the detail task has filled dettaglio.
     */
    inner class DownloadDocumentoTask(private val tipoLettera: String) :
        AsyncTask<Unit, Unit, Unit?>() {

        private var hasError = false
        private var sessionExpired = false
        private var hasSegnalazione = false
        private var responseXml: String? = null
        private var response: DocumentoPdfHandler? = null
        private var segnalazione: Segnalazione? = null
        /**
         * Stays empty unless an output stream was opened; onPostExecute uses that to decide
         * whether to open a file.
         */
        private var filePath = ""

        override fun onPreExecute() {
            super.onPreExecute()
            // Shown under the same tag as the detail task's dialog, which this task's
            // onPostExecute looks up and removes.
            ProgressDialogFragment.Factory.newInstance(
                activity,
                dettaglioTask,
                getString(R.string.caricamento),
                false
            ).also { dialog ->
                activity?.supportFragmentManager?.also { dialog.show(it, "progressDialogFragmentForTask") }
            }
            // A fresh handler for each run; its downloadDocumento carries the base64 payload.
            response = DocumentoPdfHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            var error: Throwable? = null
            try {
                // Ids come from the stored detail and the original Documenti; each one is null
                // when its source was never set.
                HashMap<String, String?>().also { form ->
                    form["idLettera"] = dettaglio?.value_IdLettera
                    form["tipoLettera"] = tipoLettera
                    form["codiceSpedizione"] = dettaglio?.value_CodiceSpedizione
                    form["idProceduraInvio"] = dettaglio?.value_IdProceduraInvio
                    form["idProgressivoMissiva"] = documenti?.idMassiva
                    responseXml = HttpRequests.postForm(endpoint1, form, cookie, appVersion, srcPortal)
                }

                if (!isCancelled) {
                    HttpRequests.parseXml(responseXml, response)
                }

                // The same payload field is read for both PDF and TIFF; it is decoded in memory
                // and streamed to the file below.
                val base64 = response?.downloadDocumento?.value_DataPDF
                base64.run(Base64Decoder::decode)
                    .run(::ByteArrayInputStream)
                    .also { inputStream ->
                        val extension = when (tipoLettera) {
                            "1" -> pdfExt
                            "2" -> tiffExt
                            else -> null
                        }
                        // Slashes are removed because a path separator in the name would point
                        // into directories that do not exist.
                        val date = DateUtils.formatCalendar(Calendar.getInstance()).replace(
                            "/",
                            ""
                        )
                        // Produces filePrefix + "SelnoRa_" + date + extension. For
                        // example, tipoLettera "1" gives a name ending in ".pdf".
                        val fileName = "$filePrefix" + "SelnoRa_" + date + extension
                        val fos: FileOutputStream? = try {
                            Log.i(logTag, "Save on root directory")
                            // activity!! throws if the fragment is detached; that is not an
                            // IOException, so it reaches the outer generic catch and sets
                            // hasError.
                            this@DettaglioDocumentoCPFragment.activity!!.let { activity ->
                                val rootDir = File(
                                    activity.filesDir.toString(),
                                    activity.getString(R.string.dir_file_downloaded)
                                )
                                // The result of mkdir is ignored; it is false when the directory
                                // already exists, and if creation really failed the
                                // FileOutputStream below throws an IOException.
                                rootDir.mkdir()

                                val file = File(rootDir, fileName)
                                // Opening truncates any file of the same name, so a repeat
                                // download with the same name replaces it.
                                val stream = FileOutputStream(file)
                                // Set only after the stream opened, so a failed open leaves
                                // filePath empty.
                                filePath = file.absolutePath
                                stream
                            }
                        } catch (e: IOException) {
                            // A failed open is logged and yields null, so nothing is written,
                            // filePath stays empty and hasError stays false.
                            Log.i(logTag, "Save on SD directory")
                            AppLogger.tracker.log(
                                LogEntry.create(
                                    "$logTag/DownloadCP Exception",
                                    exception = e.toString()
                                )
                            )
                            null
                        }

                        if (fos != null) {
                            // Copies in 8192-byte chunks; read returns -1 at the end of the array,
                            // which stops the loop.
                            val buffer = ByteArray(8192)
                            var read: Int
                            while ((inputStream.read(buffer)).also { read = it } > 0) {
                                fos.write(buffer, 0, read)
                            }
                            fos.close()
                        }
                    }
            } catch (e: IOException) {
                error = e
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // As in the detail task, a parse failure is reparsed as a report; only its
                // descrizione is shown later.
                error = e
                hasSegnalazione = true
                try {
                    ResponseXmlHandler().also {
                        HttpRequests.parseXml(responseXml, it)
                        segnalazione = it.report
                    }
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", e1)
                    AppLogger.tracker.log(
                        LogEntry.create(
                            "$logTag/DownloadCP Exception",
                            exception = e1.toString()
                        )
                    )
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                error = e
                hasError = true
                Log.e(logTag, "ParserConfigurationException", e)
            } catch (e: ResponseException) {
                // Leads to the same session dialog as the detail task, with a different
                // AvantiDialogClickListener argument.
                error = e
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                error = e
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
            Log.d(logTag, "path file-> $filePath")
            // Unlike the detail trace, this entry carries no endpoint; on success the exception
            // text is null.
            AppLogger.tracker.log(
                LogEntry.create(
                    "$logTag/DownloadCP",
                    response = responseXml ?: "",
                    exception = error.toString()
                )
            )
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            super.onPostExecute(result)

            activity?.also { activity ->
                activity.supportFragmentManager.also { fragmentManager ->
                    fragmentManager.beginTransaction().also {
                        fragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.also { dialog ->
                            it.remove(dialog)
                            it.commit()
                        }
                    }
                }

                // Same priority as the detail task: error, then session, then report, then the
                // file.
                if (hasError) {
                    ErrorDialogClickListener(
                        activity,
                        this@DettaglioDocumentoCPFragment,
                        1
                    ).also { clickListener ->
                        com.google.android.material.dialog.MaterialAlertDialogBuilder(activity, 0).setTitle(activity.getString(R.string.attenzione))
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", clickListener)
                            .create().show()
                    }
                } else if (sessionExpired) {
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    ).also { builder ->
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            AvantiDialogClickListener(this@DettaglioDocumentoCPFragment, 2)
                        )
                        builder.show()
                    }
                } else if (hasSegnalazione) {
                    // Only descrizione is shown; when it or the whole report is null, the generic
                    // error text is used instead.
                    segnalazione?.descrizione.also {
                        DismissDialogClickListener(activity, 1).also { clickListener ->
                            com.google.android.material.dialog.MaterialAlertDialogBuilder(activity, 0).setTitle(activity.getString(R.string.attenzione))
                                .setMessage(it ?: activity.getString(R.string.MessageDialogError))
                                .setCancelable(false)
                                .setPositiveButton("Ok", clickListener)
                                .create().show()
                            Log.i(logTag, "segnalazione")
                        }
                    }
                } else if (filePath != "") {
                    try {
                        File(filePath).also { file ->

                            if (file.exists()) {
                                Log.v(logTag, "apertura file")
                                // The MIME type comes only from the name ending: .tiff gives TIFF
                                // and any other ending is treated as PDF.
                                val mime = if (file.name.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                val genericFile: GenericFile? = when {
                                    mime.equals("application/pdf", true) -> PdfFile()
                                    mime.equals("application/tiff", true) -> TiffFile()
                                    else -> null
                                }
                                if (genericFile == null) return@also
                                // Hands the file and the host activity to the chosen viewer's
                                // logFallback.
                                genericFile.logFallback(this@DettaglioDocumentoCPFragment.activity!!, file)
                            }
                        }
                    } catch (e: Exception) {
                        // Failures while opening are only logged; the user sees no dialog.
                        e.printStackTrace()
                        Log.e(logTag, "errore apertura file", e)
                    }
                } else {
                    // Reached when no flag is set yet nothing was written, for example when
                    // opening the output file threw an IOException that was caught inside
                    // doInBackground.
                    Log.e(logTag, "path nullo!!!!")
                }
            }
        }

    }

}
