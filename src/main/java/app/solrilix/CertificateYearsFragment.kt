/*
 * Shows the years for which certificates exist and downloads and opens the certificate of a tapped
 * year. newFragmentWithArgs packs the endpoint, cookie, portal, app version and a JSON copy of the
 * list into the arguments. onCreate reads them back into fields, and onViewCreated binds the list
 * to CertificatoListAdapter and CertificatoItemClickListener. DownloadTask posts the year to the
 * endpoint and parses the XML reply into a DocumentoHandler. It writes the Base64-decoded content
 * to a file under filesDir, then shows an error dialog or hands the file to a PDF or TIFF viewer.
 * The lateinit fields set in onCreate must exist before a DownloadTask runs, because
 * doInBackground reads them.
 */
package app.solrilix

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.login.spid.DispatchDialogClickListener
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser2.DocumentoHandler
import app.ui.binding.CommonListBinding
import adapter2.CertificatoListAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.solrilix.model.CertificatoVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.xml.sax.SAXException

class CertificateYearsFragment : SecureCacheFragment() {
    private val tag = CertificateYearsFragment::class.java.simpleName
    /**
     * Gives read-only access to the private log tag, so code outside the class can log under the
     * same name.
     */
    val logTag: String get() = tag
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val DEFAULT_FLAG: Int = 0

        /** The years screen: the certificates of each year travel as JSON under KEY_LISTA_CERTIFICATI_X_ANNO. */
        fun newFragmentWithArgs(endpoint: String, cookie: String?, lista: ArrayList<CertificatoVO>?, srcPortal: String, versioneApp: String): CertificateYearsFragment {
            val fragment = CertificateYearsFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            // The list goes into the Bundle as a JSON string, and onCreate turns it back with
            // CertificateListTypeToken.
            args.putString("KEY_LISTA_CERTIFICATI_X_ANNO", Gson().toJson(lista))
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view objects
     * while it has no view.
     */
    private var binding: CommonListBinding? = null

    /**
     * A null year is posted as an empty "anno", and the file then keeps the name built from the
     * first certificate's year.
     */
    inner class DownloadTask(private val year: String?) : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Created in onPreExecute on the UI thread, then filled by the XML parse in
         * doInBackground.
         */
        private var result: DocumentoHandler? = null

        /**
         * onPostExecute checks hasError before hasParseError, so a failed fallback parse ends in
         * the generic error dialog.
         */
        private var hasError: Boolean = false
        private var hasParseError: Boolean = false

        private var responseBody: String? = null
        /**
         * Stays an empty report unless the fallback parse in the SAXException branch succeeds.
         */
        private var report: Segnalazione = Segnalazione()

        /**
         * Stays empty unless saving got as far as creating the file, and onPostExecute opens only
         * a non-empty path.
         */
        private var filePath = ""


        override fun onPreExecute() {
            super.onPreExecute()


            Log.d(tag, "onPreExecute")

            // The dialog is shown only while the fragment is attached, under the tag that
            // onPostExecute later looks up to remove it.
            this@CertificateYearsFragment.activity?.let { activity ->

                ProgressDialogFragment.Factory.newInstance(
                    this@CertificateYearsFragment.activity!!,
                    task,
                    this@CertificateYearsFragment.getString(R.string.caricamento),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

             result = DocumentoHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    // The fixed key is sent through fetchEndpoint before the real request, and
                    // this step is skipped when the fragment is detached.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_solrilix_get_certificazione") }

                    val args: MutableMap<String, String> = HashMap()
                    args["anno"] = year ?: ""

                    // The URL, cookies, app version and portal all come from the fields filled in
                    // onCreate.
                    responseBody = HttpRequests.postForm(
                        urlToService,
                        args,
                        cookies,
                        versioneApp,
                        srcPortal
                    )

                    // A SAXException here skips the file save and goes to the fallback parse of
                    // the same body.
                    HttpRequests.parseXml(responseBody!!, result)

                    if (result != null) {
                        // For example, year "2021" names the document SolriLix_2021.pdf, whatever
                        // the first certificate's year is.
                        result?.currentDocumento?.let {
                            // TODO: maybe remove hardcoding
                            it.nome = "SolriLix_${certificates!![0].anno}.pdf"
                            // The year downloaded names the file; the first one stands in for none.
                            if (year != null) it.nome = "SolriLix_$year.pdf"
                        }

                        try {

                            Log.i(tag, "Save on root directory")
                            val nomeFile = result?.currentDocumento?.nome

                            // If the fragment has lost its activity, activity!! throws an
                            // exception that the inner IOException catch misses. The outer generic
                            // catch takes it and sets hasError.
                            activity!!.let { activity ->
                                val routeDirectory = File(activity.filesDir.toString(),
                                    activity.getString(R.string.dir_file_downloaded))
                                // mkdir's result is ignored, so a folder that already exists is
                                // simply reused.
                                routeDirectory.mkdir()

                                val file =  File(routeDirectory, nomeFile)

                                filePath = file.absolutePath

                                val decodedContenuto = Base64Decoder.decode(result?.currentDocumento?.contenuto)

                                val bis = ByteArrayInputStream(decodedContenuto)

                                val fos = FileOutputStream(file)
                                val buffer = ByteArray(8192)
                                var len = 0

                                // read returns -1 at the end, which ends the loop. For example,
                                // 20000 decoded bytes are written as 8192, 8192 and 3616.
                                while (bis.read(buffer).also { len = it } > 0) {
                                    fos.write(buffer, 0, len)
                                }
                                fos.close()
                            }
                        } catch (e2: IOException) {
                            // An IOException while saving is only logged and sets no flag, so
                            // onPostExecute goes on to the open-file branch with whatever filePath
                            // holds.
                            Log.i(tag, "Save on SD directory")
                        }
                    }
                }
            } catch (ioException: IOException) {
                // A network failure clears the body and leads to the generic error dialog.
                responseBody = ""
                hasError = true
                Log.e(tag, "IOException")

            } catch (e: SAXException) {
                // The body did not parse as a document, so it is read again as a server report to
                // take a message for the dialog.
                hasParseError = true

                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handler)

                    report = handler.report

                } catch (e1: Exception) {
                    // If the report cannot be read either, hasError wins in onPostExecute and the
                    // generic error dialog is shown.
                    hasError = true
                    Log.e(tag, "Exception1")
                }

                Log.e(tag, "SAXException")
            } catch (e: Exception) {
                // Any other failure, including a null dereference above, also ends in the generic
                // error dialog.
                responseBody = ""
                hasError = true

                Log.e(tag, "Exception")
            }

        }

        /**
         * AsyncTask calls this instead of onPostExecute once the task is cancelled, and here it
         * only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")

        }

        /**
         * First the progress dialog is removed. Then exactly one outcome runs, in order: the
         * network error dialog, the report dialog, the missing document dialog, or opening the
         * file.
         */
        override fun onPostExecute(taskResult: Unit) {

            super.onPostExecute(taskResult)

            Log.d(tag, "onPostExecute")

            activity?.let { activity ->

                val fragment = activity.supportFragmentManager.beginTransaction()

                val progressFragment = activity.supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask"
                )

                // The transaction is committed only when the progress fragment is still found.
                progressFragment?.let {
                    fragment.remove(it)
                    fragment.commit()
                }


                if (hasError) {
                    // Each error branch gives its own listener class the activity, this fragment
                    // and a separate fixed number.
                    val clickListener = DispatchDialogClickListener(
                        activity,
                        17,
                        this@CertificateYearsFragment
                    )

                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)

                    builder.create().show()

                } else {
                    if (hasParseError) {

                        // The server's description becomes the message, and a null description
                        // falls back to the generic error text.
                        val desc = report.descrizione

                        val clickListener = DialogClickListener2(
                            activity, 28, this@CertificateYearsFragment
                        )

                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(activity.getString(R.string.attenzione))
                        builder.setMessage(desc ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)

                        val alertDialog: AlertDialog = builder.create()

                        alertDialog.show()

                    } else {
                        if (result == null && result?.currentDocumento == null) {

                            var titolo = this@CertificateYearsFragment.getString(R.string.attenzione)
                            val errorMessage = this@CertificateYearsFragment.getString(R.string.msg_errore_generico)

                            val clickListener = ActionClickListener(
                                activity,
                                22,
                                this@CertificateYearsFragment
                            )

                            if (titolo == null) {
                                titolo = activity.getString(R.string.attenzione)
                            }

                            val body = errorMessage ?: activity.getString(R.string.MessageDialogError)

                            val builder = MaterialAlertDialogBuilder(activity)
                            builder.setTitle(titolo)
                            builder.setMessage(body)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", clickListener)


                            val alertDialog: AlertDialog = builder.create()

                            alertDialog.setCancelable(false)
                            alertDialog.show()
                        } else {

                            // Opens the saved file only when a path was recorded and the file
                            // still exists on disk.
                            if (filePath != null && !filePath.equals("")) {

                                try {

                                    val f = File(filePath)

                                    if (f.exists()) {

                                        Log.v(tag, "apertura file")

                                        val nomeFile = f.name

                                        // The type follows the extension: a name ending in ".tiff"
                                        // gets the TIFF viewer, and any other name gets the PDF
                                        // viewer, so SolriLix_2021.pdf goes to PdfFile.
                                        var mimeType = "application/pdf"

                                        if (nomeFile.endsWith(".tiff")) {
                                            mimeType = "application/tiff"
                                        }

                                        var viewer: GenericFile? = null

                                        if (mimeType.equals("application/pdf", ignoreCase = true)) {
                                            viewer = PdfFile()
                                        } else if (mimeType.equals("application/tiff", ignoreCase = true)) {
                                            viewer = TiffFile()
                                        }

                                        if (viewer != null) {
                                            viewer.logFallback(this@CertificateYearsFragment.activity!!, f)
                                        }
                                    }

                                } catch (e: Exception) {
                                    // Failures while opening are logged only, and no dialog is
                                    // shown.
                                    e.printStackTrace()
                                    Log.e(tag, "errore apertura file", e)
                                }
                            } else {
                                // An empty path is logged and nothing is opened.
                                Log.e(tag, "path nullo!!!!")
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Passed to ProgressDialogFragment when DownloadTask shows its progress dialog.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null

    /** The year's certificate download (DownloadTask) under the name the list's click listeners use. */
    fun LoadCertificatesTask(year: String?) = DownloadTask(year)

    /**
     * These four are set only in onCreate from the arguments, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var urlToService: String
    private lateinit var cookies: String
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String

    /**
     * Feeds the list adapter, and its first element names the file when no year is given.
     */
    var certificates: ArrayList<CertificatoVO>? = null

    private var adapter: CertificatoListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // The fragment instance is kept across configuration changes, so its fields and any
        // running task's outer reference survive.
        retainInstance = true

        // The fields are filled only when arguments exist, and without arguments they stay
        // uninitialized.
        arguments?.let {
            urlToService = it.getString("KEY_ENDPOINT")!!
            cookies = it.getString("KEY_Cookie")!!
            srcPortal = it.getString("KEY_SRC_PORTAL")!!
            versioneApp = it.getString("KEY_VERSIONE_APP")!!
            // get certificates
            val certificatesString = it.getString("KEY_LISTA_CERTIFICATI_X_ANNO")
            // The TypeToken subclass keeps the element type at runtime, so Gson builds
            // CertificatoVO objects rather than generic maps.
            val t = CertificateListTypeToken()
            certificates = Gson().fromJson<ArrayList<CertificatoVO>>(certificatesString, t.type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = CommonListBinding.inflate(inflater, container)

        return binding?.root
    }

    class CertificateListTypeToken : TypeToken<ArrayList<CertificatoVO>>()

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is non-null here because onCreateView has just set it.
        binding!!.title.text = getString(R.string.solrilix_anni_disponibili)

        // setup list
        adapter = CertificatoListAdapter(view.context, certificates!!)
        // The adapter wraps the deserialized certificates. The click listener gets this fragment
        // and the view to start the work for a tapped year.
        binding!!.list.adapter = adapter

        // set on click listener
        binding!!.list.onItemClickListener = CertificatoItemClickListener(
            this@CertificateYearsFragment, view
        )
    }
}
