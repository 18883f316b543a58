/*
 * Shows the detail of one application of a company's worker and lets the user download the
 * documents it offers. onCreate reads the arguments and starts LoadDettaglioTask, which posts to
 * the gateway off the main thread, parses the answer with DettaglioDomandaAziendeHandler and
 * stores the result in dettaglio before showDettaglio fills the views. Each download button is
 * keyed by its view id in metodi, mapped to its document's gateway method, and a click runs a
 * DocumentoTask that writes the decoded file to the app's files folder and opens it. Both tasks
 * share GatewayTask, which reads url, cookie, servizio and the application's id from the fragment
 * and reports any failure through done() before a result is used.
 */
package dorrorel

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.anfgs.parser.DocumentoResponse
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.DialogClickListener2
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DettaglioDomandaRichiedenteVO
import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.xml.sax.SAXException
import selrilio.ErrorDialogListener

/**
 * Detail of one family-allowance application of a company's worker (ANFAZ): loads it through the
 * gateway (metodoKey, by the id of the application passed under domandaKey) and shows applicant,
 * company, period, state and payment; the documents the application offers (receipt, summary,
 * acceptance, rejection) are downloaded with their own gateway methods and opened.
 */
class DettaglioDomandaAziendeFragment : SecureCacheFragment() {

    /**
     * Argument keys for the application, the gateway service and its methods; the endpoint and
     * session values are read under fixed literal keys in onCreate instead.
     */
    val domandaKey = "DOMANDA"
    val servizioKey = "SERVIZIO"
    val metodoKey = "METODO"
    val ricevutaKey = "RICEVUTA"
    val riepilogoKey = "RIEPILOGO"
    val accoglimentoKey = "ACCOGLIMENTO"
    val reiezioneKey = "REIEZIONE"

    val logTag: String = DettaglioDomandaAziendeFragment::class.java.simpleName

    private var domanda: DomandaRichiedenteVO? = null
    private var dettaglio: DettaglioDomandaRichiedenteVO? = null
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    /**
     * Button view id to the gateway method of its document. onViewCreated wires exactly the keys
     * present here, so with no arguments the map stays empty and no button gets a listener, while
     * a missing method string still adds its key with a null value.
     */
    private var metodi = HashMap<Int, String?>()
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps dettaglio across configuration changes and onCreate does not
        // run again, so the detail is not reloaded and onViewCreated redraws it from the kept
        // value.
        retainInstance = true
        arguments?.let {
            // A null or absent value leaves domanda null, which later sends an empty id; a value
            // of another type makes this cast throw.
            domanda = it.getSerializable(domandaKey) as DomandaRichiedenteVO?
            servizio = it.getString(servizioKey)
            metodo = it.getString(metodoKey)
            metodi[R.id.btnScaricaRicevuta] = it.getString(ricevutaKey)
            metodi[R.id.btnScaricaRiepilogo] = it.getString(riepilogoKey)
            metodi[R.id.btnScaricaAccoglimento] = it.getString(accoglimentoKey)
            metodi[R.id.btnScaricaReiezione] = it.getString(reiezioneKey)
            url = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
        }
        // Started before any view exists; if the view is still missing when the result arrives,
        // showDettaglio returns early and onViewCreated draws the detail later.
        LoadDettaglioTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.anf_aziende_dettaglio_domanda, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners go on all four buttons whatever they show; showDettaglio later hides those the
        // application does not offer.
        for (id in metodi.keys) {
            view.findViewById<Button>(id).setOnClickListener { DocumentoTask(id).execute() }
        }
        if (dettaglio != null) showDettaglio()
    }

    private fun showDettaglio() {
        // Without a view nothing is drawn; dettaglio must already be set, since it is read with !!
        // on the next line.
        val view = view ?: return
        val vo = dettaglio!!
        val nd = getString(R.string.nd)
        val ctx = requireContext()
        view.findViewById<TextView>(R.id.tvNumeroProtocollo).text = StringUtils.valueOrDefault(ctx, vo.protocollo, nd)
        // listOfNotNull drops null parts, so a missing surname shows just the name, and with both
        // parts null the empty joined string is what valueOrDefault receives.
        view.findViewById<TextView>(R.id.tvRichiedente).text =
            StringUtils.valueOrDefault(ctx, listOfNotNull(vo.ricNome, vo.ricCognome).joinToString(" "), nd)
        view.findViewById<TextView>(R.id.tvAzienda).text =
            StringUtils.valueOrDefault(ctx, listOfNotNull(vo.descAzienda, vo.matricolaAzienda).joinToString(" - "), nd)
        view.findViewById<TextView>(R.id.tvPeriodo).text =
            StringUtils.valueOrDefault(ctx, listOfNotNull(vo.datDomPeriodoDal, vo.datDomPeriodoAl).joinToString(" - "), nd)
        view.findViewById<TextView>(R.id.tvDalreNex).text = StringUtils.valueOrDefault(ctx, vo.dalreNex, nd)
        // The sedeINPS tag is preferred; the value tag read outside modalitaPagamento is only the
        // fallback.
        view.findViewById<TextView>(R.id.tvSede).text = StringUtils.valueOrDefault(ctx, vo.sedeINPS ?: vo.sedValue, nd)
        view.findViewById<TextView>(R.id.tvModalitaPagamento).text =
            StringUtils.valueOrDefault(ctx, listOfNotNull(vo.modPagDescrizione, vo.modPagIban).joinToString(" "), nd)
        // Only the documents the application offers can be downloaded.
        view.findViewById<View>(R.id.btnScaricaRicevuta).visibility = if (vo.aziRicevuta == "true") View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnScaricaRiepilogo).visibility = if (vo.aziRiepilogo == "true") View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnScaricaAccoglimento).visibility = if (vo.aziAccoglimento == "true") View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnScaricaReiezione).visibility = if (vo.aziReiezione == "true") View.VISIBLE else View.GONE
    }

    /**
     * Posts Servizio, the method and the application's id and parses the answer with [parser];
     * failures come back in the flags.
     */
    private abstract inner class GatewayTask(private val method: String?) : AsyncTask<Unit, Unit, Unit>() {
        /**
         * done() checks these in a fixed order, failed, then sessionExpired, then xmlError, and
         * shows only the first one set.
         */
        protected var failed = false
        protected var xmlError = false
        protected var sessionExpired = false
        /**
         * Replaced by the server's own report when a SAX error is followed by a successful parse
         * with ResponseXmlHandler.
         */
        protected var segnalazione = Segnalazione()
        private var response: String? = null

        /**
         * Each subclass supplies its own handler; doInBackground fills it and onPostExecute reads
         * the result back from the same instance.
         */
        abstract val parser: org.xml.sax.helpers.DefaultHandler

        override fun onPreExecute() {
            super.onPreExecute()
            activity?.let {
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), true)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
        }

        override fun doInBackground(vararg params: Unit) {
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = method ?: ""
                    // The parameter string is "name;value", so with domanda null the gateway
                    // receives "idDomanda;" and nothing after it.
                    map["Parametri"] = "idDomanda;" + (domanda?.id ?: "")
                    // A null url, cookie, versioneApp or srcPortal throws NullPointerException at
                    // the !!, which the last catch turns into failed.
                    response = HttpRequests.postForm(url!!, map, cookie!!, versioneApp!!, srcPortal!!)
                    // A SAXException here can be one the handler throws deliberately, as
                    // DettaglioDomandaAziendeHandler does on a Segnalazione tag, so the same text
                    // is read again below as a report.
                    HttpRequests.parseXml(response!!, parser)
                }
            } catch (e: IOException) {
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                xmlError = true
                // If this second parse also fails, failed is set too and, being checked first in
                // done(), replaces the report with the generic error.
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    failed = true
                }
            } catch (e: ResponseException) {
                // Taken as the end of the user's session, which is what the dialog in done() tells
                // the user.
                sessionExpired = true
            } catch (e: Exception) {
                failed = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * Removes the progress dialog and shows the error, if any; true when the answer was read.
         */
        protected fun done(): Boolean {
            // Without an activity no dialog can be shown, so false is returned and the caller uses
            // no result.
            val activity = activity ?: return false
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commit()
            }
            val fragment = this@DettaglioDomandaAziendeFragment
            // Example: a SAX error whose report could not be read sets both xmlError and failed,
            // and the generic error dialog wins.
            when {
                failed -> MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", ErrorDialogListener(activity, fragment, 2))
                    .show()
                sessionExpired -> AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, DialogButtonActionListener(0, fragment))
                    .show()
                xmlError -> AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, DialogClickListener2(activity, 19, fragment))
                    .show()
                else -> return true
            }
            return false
        }
    }

    private inner class LoadDettaglioTask : GatewayTask(metodo) {
        override val parser = DettaglioDomandaAziendeHandler()

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            if (!done()) return
            try {
                // Reading the handler's lateinit VO throws before dettaglio is assigned, so on
                // that failure the previous dettaglio and the views are left as they were.
                dettaglio = parser.dettaglioDomandaRichiedenteVO
                showDettaglio()
            } catch (e: UninitializedPropertyAccessException) {
                // The answer held no DettaglioDomanda.
                MaterialAlertDialogBuilder(requireActivity(), 0)
                    .setTitle(getString(R.string.attenzione))
                    .setMessage(getString(R.string.msg_errore_generico))
                    .setPositiveButton("Ok", ErrorDialogListener(requireActivity(), this@DettaglioDomandaAziendeFragment, 2))
                    .show()
            }
        }
    }

    /**
     * The method is looked up when the task is built; a button whose method argument was missing
     * posts an empty Metodo.
     */
    private inner class DocumentoTask(buttonId: Int) : GatewayTask(metodi[buttonId]) {
        override val parser = DocumentoResponse()

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            if (!done()) return
            // An answer without a documento ends the task without any message.
            val documento = parser.documento ?: return
            val context = requireActivity()
            try {
                val folder = File(context.filesDir, context.getString(R.string.dir_file_downloaded))
                // An existing folder is reused; if it cannot be created, opening the output stream
                // throws and the catch below logs it.
                folder.mkdir()
                // The name comes from the answer, with documento.pdf when it is absent; a file
                // already saved under the same name is overwritten.
                val file = File(folder, documento.nome ?: "documento.pdf")
                FileOutputStream(file).use {
                    // Base64.DEFAULT tolerates line breaks in the content; badly padded text makes
                    // decode throw IllegalArgumentException, which is only logged below.
                    it.write(android.util.Base64.decode(documento.contenuto ?: "", android.util.Base64.DEFAULT))
                }
                app.files.viewer.PdfFile().logFallback(requireContext(), file)
            } catch (e: Exception) {
                Log.e(logTag, "apertura file", e)
            }
        }
    }

    /**
     * The download of one document by code, as the shared dialog listener starts it: 1 ricevuta,
     * 2 riepilogo, 3 accoglimento, 4 reiezione.
     */
    fun DownloadDocumentoTask(code: Int): AsyncTask<Unit, Unit, Unit> =
        DocumentoTask(listOf(R.id.btnScaricaRicevuta, R.id.btnScaricaRiepilogo, R.id.btnScaricaAccoglimento, R.id.btnScaricaReiezione)[code - 1])
}
