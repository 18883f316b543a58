/*
 * All network work runs in SessionTask subclasses. Each one sends its request through post, which
 * puts the appointment id first and parses the reply with the task's handler. Then onPostExecute,
 * on the main thread, either publishes the results into the snapshot lists and LiveData or shows a
 * dialog. onCreate reads the arguments before it starts the first LoadTask. UploadTask and
 * DeleteTask start a new LoadTask on success, so both pages show what the server now holds.
 */
package weltatia

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import app.base.SecureCacheFragment
import app.melbelor.xml.AllegatiListHandler
import app.melbelor.xml.DeleteFileHandler
import app.melbelor.xml.DownloadFileHandler
import app.melbelor.xml.OperazioniPossibiliSaxHandler
import app.melbelor.xml.UpdateConformitaSaxHandler
import app.network.HttpRequests
import app.base.ResponseXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.sportellotelematico.model.Allegato
import it.inps.mobile.app.servizi.sportellotelematico.model.OperazioniPossibili
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.IOException
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Online session of a web meeting appointment: the documents the citizen uploaded (page 0, with
 * the upload button, the conformity box and the delete button), the documents the office sent
 * (page 1, with a badge counting them), and the operations the backend allows on them. The pages
 * (OnlineSessionScreen and its parts in this package) read its lists and states and call its tasks.
 * Arguments use the keys of WeltaTiaFragment2; each task posts to the gateway with the method that
 * its reply handler in app.melbelor.xml reads.
 */
class WeltaTiaFragment : SecureCacheFragment() {

    val logTag: String = WeltaTiaFragment::class.java.simpleName

    /**
     * Filled from the arguments in onCreate; a missing key leaves null, which post passes on as it
     * is.
     */
    var endpoint: String? = null
    var serviceName: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    /**
     * String templates print null as text, so a missing ID_APPUNTAMENTO makes every Parametri
     * start with idAppuntamento;null.
     */
    var appointmentId: String? = null

    /** Documents uploaded by the citizen (ElencoAllegatiCittadino). */
    val allegati: SnapshotStateList<Allegato> = mutableStateListOf()

    /** Documents sent by the office (ElencoAllegatiFunzionario). */
    val allegatiRicevuti: SnapshotStateList<Allegato> = mutableStateListOf()

    /**
     * These are views of the same snapshot lists, not copies, so a page reading them recomposes
     * when a load replaces their contents.
     */
    val firstPageDocuments: List<Allegato> get() = allegati
    val secondPageDocuments: List<Allegato> get() = allegatiRicevuti

    /** True when the last load brought more received documents than were shown; page 1 clears it. */
    val hasNewAllegati: MutableState<Boolean> = mutableStateOf(false)

    val operazioniPossibili = MutableLiveData(OperazioniPossibili())

    /** The upload button asks for a PDF; the picked file is sent by UploadTask. */
    val filePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) UploadTask(uri).execute()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its lists and running tasks, across configuration changes, so
        // onCreate and the first load run once per fragment.
        retainInstance = true
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            serviceName = it.getString("SERVIZIO")
            cookie = it.getString("COOKIE")
            appVersion = it.getString("VERSIONE_APP")
            srcPortal = it.getString("SRC_PORTAL")
            appointmentId = it.getString("ID_APPUNTAMENTO")
        }
        LoadTask().execute()
    }

    /**
     * Network call and parse both block, so post runs only inside a task's work. Every Parametri
     * starts with the appointment id, and an empty parametri leaves a trailing bar, e.g.
     * idAppuntamento;42| for getOperazioniPossibili.
     */
    private fun post(metodo: String, parametri: String, handler: DefaultHandler) {
        val map = hashMapOf<String?, String?>(
            "Servizio" to serviceName,
            "Metodo" to metodo,
            "Parametri" to "idAppuntamento;$appointmentId|$parametri"
        )
        val responseXml = HttpRequests.postForm(endpoint, map, cookie, appVersion, srcPortal)
        try {
            HttpRequests.parseXml(responseXml, handler)
        } catch (e: SAXException) {
            // The handlers stop on a Segnalazione: its description is read again for the dialog.
            val report = ResponseXmlHandler()
            HttpRequests.parseXml(responseXml, report)
            // Only a SAXException is converted here; any other exception, from the request or the
            // parse, reaches the task unchanged and shows the generic error.
            throw SegnalazioneException(report.report)
        }
    }

    /** Reads nothing but stops on a Segnalazione, as the other replies' handlers do. */
    private class SegnalazioneOnly : DefaultHandler() {
        override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
            if (localName.equals("Segnalazione", true)) throw SAXException()
        }
    }

    /**
     * Carries the server's report from the worker thread to onPostExecute; its message is the
     * description, so the log line shows it too.
     */
    private class SegnalazioneException(val segnalazione: Segnalazione) : Exception(segnalazione.descrizione)

    /**
     * Base of the session's tasks: runs [work] off the main thread, then [done] on success or an
     * error dialog (the server's Segnalazione, or the generic error with a retry for the load).
     */
    abstract inner class SessionTask : AsyncTask<Unit?, Unit?, Unit?>() {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after
         * doInBackground returns.
         */
        private var error: Exception? = null

        abstract fun work()
        open fun done() {}

        override fun doInBackground(vararg params: Unit?) {
            try {
                // A task cancelled before it starts skips its work; AsyncTask then calls
                // onCancelled instead of onPostExecute, so neither done nor a dialog runs.
                if (!isCancelled) work()
            } catch (e: Exception) {
                Log.e(logTag, "Exception", e)
                error = e
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            // With the fragment detached, both the result and the error are dropped, so the lists
            // keep their previous contents and no dialog appears.
            val attivita = activity ?: return
            val e = error
            if (e == null) {
                done()
                return
            }
            val builder = MaterialAlertDialogBuilder(attivita, 0)
            builder.setTitle(getString(R.string.attenzione))
            builder.setCancelable(false)
            if (e is SegnalazioneException) {
                builder.setMessage(e.segnalazione.descrizione)
                builder.setPositiveButton(android.R.string.ok, SegnalazioneDialogClickListener(this@WeltaTiaFragment, 0))
            } else {
                builder.setMessage(attivita.getString(R.string.MessageDialogError))
                builder.setPositiveButton(android.R.string.ok, ErrorDialogClickListener(this@WeltaTiaFragment, 0))
                // Retry is offered only when the failing task is a LoadTask and the error is not a
                // server report.
                if (this is LoadTask) builder.setNegativeButton(R.string.riprova, RetryDialogListener(this@WeltaTiaFragment))
            }
            builder.show()
        }
    }

    /** Loads the allowed operations and both document lists. */
    inner class LoadTask : SessionTask() {
        /**
         * Filled by post on the worker thread and read in done on the main thread.
         */
        private val operazioni = OperazioniPossibiliSaxHandler()
        private val elenco = AllegatiListHandler()

        override fun work() {
            // If the first call fails, the document list is not requested and done does not run,
            // so nothing is published.
            post("getOperazioniPossibili", "", operazioni)
            post("getElencoAllegati", "", elenco)
        }

        override fun done() {
            operazioniPossibili.value = operazioni.result
            // The count is compared before the list is replaced. With 2 shown and 3 loaded the
            // badge turns on; a count of 2 or fewer leaves it as it was and never clears it.
            if (elenco.allegatiFunzionario.size > allegatiRicevuti.size) hasNewAllegati.value = true
            allegati.clear()
            allegati.addAll(elenco.allegatiCittadino)
            allegatiRicevuti.clear()
            allegatiRicevuti.addAll(elenco.allegatiFunzionario)
        }
    }

    /** Sends the picked PDF, then loads the lists again. */
    inner class UploadTask(private val uri: Uri) : SessionTask() {
        override fun work() {
            val resolver = requireContext().contentResolver
            // Reads the whole file into memory; a provider that returns no stream ends in the
            // generic error through the IOException.
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("no content: $uri")
            val nome = uri.lastPathSegment ?: "documento.pdf"
            // NO_WRAP keeps the base64 free of line breaks inside the single Parametri value.
            post("UploadFile", "nomeAllegato;$nome|base64Allegato;" + Base64.encodeToString(bytes, Base64.NO_WRAP), SegnalazioneOnly())
        }

        override fun done() {
            LoadTask().execute()
        }
    }

    /** Deletes one of the citizen's documents, then loads the lists again. */
    inner class DeleteTask(private val idAllegato: String?) : SessionTask() {
        override fun work() {
            post("DeleteFile", "idAllegato;$idAllegato", DeleteFileHandler())
        }

        override fun done() {
            LoadTask().execute()
        }
    }

    /** Marks a document as conforming ("1") or not ("0"). */
    inner class UpdateConformitaTask(private val idAllegato: String?, private val flagConformita: String) : SessionTask() {
        /**
         * There is no done override, so the lists are not reloaded after the update; only a
         * failure shows anything.
         */
        override fun work() {
            post("UpdateConformita", "idAllegato;$idAllegato|flagConformita;$flagConformita", UpdateConformitaSaxHandler())
        }
    }

    /** Downloads a document and offers it to the apps that open PDFs. */
    inner class ViewTask(private val idAllegato: String?) : SessionTask() {
        private val download = DownloadFileHandler()
        private var file: File? = null

        override fun work() {
            post("DownloadFile", "idAllegato;$idAllegato", download)
            val dir = File(requireContext().cacheDir, "weltatia")
            dir.mkdirs()
            // File(it).name keeps only the last component of the server's name, and empty, . and
            // .. are refused; e.g. docs/a.pdf becomes a.pdf, and .. falls back to the id.
            val nome = download.downloadFile.nomeAllegato?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            // An existing file with the same name is overwritten, so viewing a document again
            // replaces its cached copy.
            val f = File(dir, nome ?: "$idAllegato.pdf")
            // A missing base64 value writes an empty file; malformed base64 throws
            // IllegalArgumentException, which ends in the generic error.
            f.writeBytes(Base64.decode(download.downloadFile.base64Allegato ?: "", Base64.DEFAULT))
            file = f
        }

        override fun done() {
            val attivita = activity ?: return
            // file is set here, since done runs only after work has returned without throwing.
            val uri = FileProvider.getUriForFile(attivita, "it.inps.mobile.app.servizi.fileprovider", file!!)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.apri_con)))
        }
    }
}
