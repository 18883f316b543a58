/*
 * Loads the user's insurance positions in the background, draws one row per position, and on
 * request downloads a PDF statement into app storage and opens it. newInstance packs the
 * endpoints, cookie, app version and portal values and the cache secret and lifetime as arguments;
 * onCreate reads them and starts PosizioniTask at once, so the load may end before or after the
 * view exists. The tasks hand results over through fields (posizioni, segnalazione), and
 * showPosizioni draws posizioni only while content holds a view. Both tasks report failures
 * through the single alert built by showError.
 */
package app.renbenex.parasubordinati

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.ClickDispatcher
import app.files.viewer.PdfFile
import app.login.spid.DialogClickDispatcher
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.quamevel.xml2.PosizioniHandler
import app.xml.handlers.DocumentHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PosizioneAssicurativaVO
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.FileOutputStream
import org.xml.sax.SAXException

/**
 * Home of the contribution statement (RenbeNexContrActivity): lists the user's insurance
 * positions (MenuPosizioni, read by PosizioniHandler) from the positions endpoint, kept in the
 * encrypted cache for maxTimeFile seconds. A tap on a position opens that fund's list
 * (DialogClickDispatcher case 4 -> listener.onItemSelected), the personal data button opens the
 * personal data screen (listener.onGrigioListener) and the download button fetches the statement
 * as PDF (LoadTask, through ClickDispatcher case 21 which first checks for a PDF viewer).
 */
class RenbeNexHomeFragment : SecureCacheFragment() {
    val TAG = "RenbeNexHomeFragment"
    val logTag: String get() = TAG
    private val eccTag = "Ecc"
    private val cacheKey = "RenbeNexHome"

    var listener: OnAvantiListener? = null
    var endpoint = ""
    var endpointPdf = ""
    var cookie = ""
    var srcPortal = ""
    var appVersion = ""
    var secretCrypt = ""
    var maxTimeFile = ""
    /**
     * Null until a load succeeds; showPosizioni treats null as an empty list.
     */
    var posizioni: List<PosizioneAssicurativaVO>? = null
    /**
     * Filled from a failed answer's notice; showError shows its descrizione in place of the
     * generic message.
     */
    var segnalazione: Segnalazione? = null
    /**
     * The inflated root while a view exists, null after onDestroyView; showPosizioni draws nothing
     * while it is null.
     */
    private var content: View? = null

    interface OnAvantiListener {
        /** item: 1 Quamevel, 2 FondoClero, 3 ExEnpals, 4 Parasubordinati, 5 GestionePubblica. */
        fun onItemSelected(item: Int, addToBackStack: Boolean)
        fun onGrigioListener()
        /** The service is left: the host activity closes. */
        fun onRequestClose() {
            (this as? Activity)?.finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without OnAvantiListener leaves listener null, and the personal data button then
        // does nothing.
        listener = context as? OnAvantiListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        arguments?.let {
            // Missing keys fall back to empty strings; an empty secretCrypt later turns off cache
            // writes.
            endpoint = it.getString(KEY_ENDPOINT, "")
            endpointPdf = it.getString(KEY_ENDPOINT_PDF, "")
            cookie = it.getString(KEY_COOKIE, "")
            srcPortal = it.getString(KEY_SRC_PORTAL, "")
            appVersion = it.getString(KEY_VERSIONE_APP, "")
            secretCrypt = it.getString(KEY_SECRET_CRYPT, "")
            maxTimeFile = it.getString(KEY_MAX_TIME_FILE, "")
        }
        // Started before any view exists; onViewCreated and onPostExecute both call showPosizioni,
        // so the rows appear whichever finishes first.
        PosizioniTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.renbenex_home, container, false)
        content = view
        view.findViewById<View>(R.id.btn_anagrafica).setOnClickListener { listener?.onGrigioListener() }
        view.findViewById<View>(R.id.btn_scarica_pdf).setOnClickListener(ClickDispatcher(21, this))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws positions loaded earlier, e.g. when the load ended first or the view is rebuilt.
        if (posizioni != null) showPosizioni()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
    }

    /** One row per position; its codice names the fund that the row opens. */
    fun showPosizioni() {
        val view = content ?: return
        val list = view.findViewById<LinearLayout>(R.id.ll_posizioni)
        // Clearing first keeps rows from doubling when the list is drawn again.
        list.removeAllViews()
        val lista = posizioni.orEmpty()
        for (posizione in lista) {
            val row = LayoutInflater.from(activity).inflate(R.layout.renbenex_item_posizione, list, false)
            val tv = row.findViewById<AppCompatTextView>(R.id.tv_posizione)
            // The row's content description is the position's codice, the same value handed to
            // DialogClickDispatcher with kind 4.
            tv.contentDescription = posizione.codice
            tv.text = posizione.descrizione
            tv.setOnClickListener(DialogClickDispatcher(posizione.codice, 4, this))
            list.addView(row)
        }
        // The empty-state text shows only when no position came back, a null list included.
        view.findViewById<View>(R.id.tv_nessuna_posizione).visibility =
            if (lista.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showError(message: String) {
        // Nothing is shown once the fragment is detached; the alert cannot be cancelled, so the
        // user must press Ok, handled by DialogClickListener kind 1.
        val activity = activity ?: return
        AlertDialog.Builder(activity)
            .setTitle(R.string.attenzione)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Ok", DialogClickListener(this, 1))
            .create().show()
    }

    /** Loads the positions, from the cache while it is fresh, else from the endpoint. */
    inner class PosizioniTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * A fresh handler per task, so results of different loads never mix.
         */
        private val parser = PosizioniHandler()
        private var hasError = false

        override fun doInBackground(vararg params: Unit?) {
            var result: String? = null
            try {
                // Without an activity the task ends early and flags no error.
                val context = activity ?: return
                result = readCachedResponse(context, cacheKey, secretCrypt, maxTimeFile, eccTag)
                // A null or empty cache read counts as a miss; only a network answer is written
                // back, so a cache hit is never saved again.
                val writeCache = result == null || result == ""
                if (writeCache) {
                    result = HttpRequests.postForm(endpoint, HashMap<String, String>(), cookie, appVersion, srcPortal)
                }
                // Parsed before caching, so an answer whose parse throws is never cached.
                HttpRequests.parseXml(result, parser)
                // An empty secret skips the write.
                if (writeCache && secretCrypt != "") {
                    writeEncryptedCache(context, cacheKey, result!!, secretCrypt, eccTag)
                }
            } catch (e: SAXException) {
                // On a SAXException the same answer is parsed again with ResponseXmlHandler, whose
                // report becomes segnalazione for the alert.
                val errorHandler = ResponseXmlHandler()
                try {
                    HttpRequests.parseXml(result, errorHandler)
                    segnalazione = errorHandler.report
                } catch (e2: Exception) {
                    Log.e(TAG, "Exception", e2)
                }
                // Set whether or not the second parse succeeds; if it fails, segnalazione keeps
                // its earlier value.
                hasError = true
            } catch (e: Exception) {
                Log.e(TAG, "Exception", e)
                hasError = true
            }
        }

        override fun onPostExecute(result: Unit?) {
            // A detached fragment takes no result; posizioni stays as it was.
            if (activity == null) return
            if (hasError) {
                showError(segnalazione?.descrizione ?: getString(R.string.msg_errore_generico))
            } else {
                // Stored even without a view, so onViewCreated can draw it later.
                posizioni = parser.posizioni
                showPosizioni()
            }
        }
    }

    /** Downloads the statement as PDF (Documento, Base64) and opens it. */
    inner class LoadTask : AsyncTask<Unit, Unit, Unit>() {
        private val handler = DocumentHandler()
        private var filePath = ""
        private var hasError = false

        override fun onPreExecute() {
            val activity = activity ?: return
            // Shown under the tag that onPostExecute looks up to remove it.
            ProgressDialogFragment.newInstance(activity, this, getString(R.string.renbenex_home_scarica_pdf), false)
                .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
        }

        override fun doInBackground(vararg params: Unit?) {
            var responseBody: String? = null
            try {
                val context = activity ?: return
                responseBody = HttpRequests.postForm(endpointPdf, HashMap<String, String>(), cookie, appVersion, srcPortal)
                HttpRequests.parseXml(responseBody, handler)
                val documento = handler.document?.documento
                // A missing or empty document is an error with no notice of its own.
                if (documento.isNullOrEmpty()) {
                    hasError = true
                    return
                }
                // The folder sits under the app's private filesDir; mkdir does nothing when it
                // already exists.
                val dir = File(context.filesDir, context.getString(R.string.dir_file_downloaded))
                dir.mkdir()
                val file = File(dir, "INPS_EstrattoContoContributivo.pdf")
                // Invalid Base64 raises an IOException, caught below as an error; each download
                // overwrites the same file.
                FileOutputStream(file).use { it.write(Base64Decoder.decode(documento)) }
                // Set only after the write succeeds, so onPostExecute opens only a complete file.
                filePath = file.absolutePath
            } catch (e: SAXException) {
                val errorHandler = ResponseXmlHandler()
                try {
                    HttpRequests.parseXml(responseBody, errorHandler)
                    segnalazione = errorHandler.report
                } catch (e2: Exception) {
                    Log.e(TAG, "Exception", e2)
                }
                hasError = true
            } catch (e: Exception) {
                Log.e(TAG, "Exception", e)
                hasError = true
            }
        }

        override fun onPostExecute(result: Unit?) {
            val activity = activity ?: return
            // commitAllowingStateLoss lets the dialog be removed even after the activity has saved
            // its state.
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            if (hasError) {
                showError(segnalazione?.descrizione ?: getString(R.string.msg_errore_generico))
            } else if (filePath != "") {
                PdfFile().open(activity, File(filePath))
            }
        }
    }

    companion object {
        const val KEY_ENDPOINT = "KEY_ENDPOINT"
        /**
         * The PDF endpoint is stored under KEY_ENDPOINT_1; newInstance and onCreate both go
         * through this constant.
         */
        const val KEY_ENDPOINT_PDF = "KEY_ENDPOINT_1"
        const val KEY_COOKIE = "KEY_Cookie"
        const val KEY_SRC_PORTAL = "KEY_SRC_PORTAL"
        const val KEY_VERSIONE_APP = "KEY_VERSIONE_APP"
        const val KEY_SECRET_CRYPT = "KEY_SECRET_CRYPT"
        const val KEY_MAX_TIME_FILE = "KEY_MAX_TIME_FILE"

        /**
         * Packs every setting as a string argument for onCreate to read back; arguments survive
         * recreation of the fragment, plain fields do not.
         */
        fun newInstance(
            endpoint: String, endpointPdf: String, cookie: String, srcPortal: String,
            appVersion: String, secretCrypt: String, maxTimeFile: String
        ): RenbeNexHomeFragment = RenbeNexHomeFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ENDPOINT, endpoint)
                putString(KEY_ENDPOINT_PDF, endpointPdf)
                putString(KEY_COOKIE, cookie)
                putString(KEY_SRC_PORTAL, srcPortal)
                putString(KEY_VERSIONE_APP, appVersion)
                putString(KEY_SECRET_CRYPT, secretCrypt)
                putString(KEY_MAX_TIME_FILE, maxTimeFile)
            }
        }
    }
}
