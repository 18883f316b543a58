package it.inps.mobile.app.servizi.consultazioneisee.fragment

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.p2_2
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import dorrorel.DialogButtonListener
import bc.g_2
import app.ui.binding.ComposeItemBinding
import app.click.DismissDialogListener
import com.google.android.gms.internal.clearcut.c0_2
import com.google.crypto.tink.shaded.protobuf.j1_2
import app.dialog.DialogClickListener
import app.dialog.DismissClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.q0_2
import app.network.HttpRequests
import app.network.PiwikUtils
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import app.base.ResponseXmlHandler
import theme.AppTheme
import app.isee.ui.BaseDescrizioneServizioFragment
import w7.b_2
import app.xml3.AttestazioneXmlHandler

/**
 * Shows the service description and downloads the attestation PDF, saves it in private storage and
 * offers it to a viewer.
 */
class DescrizioneServizioFragment : BaseDescrizioneServizioFragment() {

    /**
     * All lateinit values must be set before a DownloadAttestazione runs; reading an unset one
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var urlSgw: String
    private lateinit var cookies: String
    private lateinit var appVersion: String
    private lateinit var serviceName: String
    lateinit var nomeMetodoAttestazioneItaliano: String
    private lateinit var methodNameGerman: String

    private var binding: ComposeItemBinding? = null

    private val logTag = "DescrizioneServizioFragment"

    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Posts the form for the given method, parses the attestation off the main thread, then
     * reports the outcome on it. A language of "it" picks the Italian tracking label; anything
     * else picks the German one.
     */
    inner class DownloadAttestazione internal constructor(method: String, language: String) :
        AsyncTask<Unit, Unit, Unit>() {
        private val method: String
        private val language: String
        private var attestazioneXmlHandler: AttestazioneXmlHandler
        private var errorReport: Segnalazione
        private var xmlResponse: String? = null
        private var responseHandlerError = false
        private var responseHandlerXmlError = false

        init {
            this.method = method
            this.language = language
            errorReport = Segnalazione()
            attestazioneXmlHandler = AttestazioneXmlHandler()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            activity?.also { activity ->
                ProgressDialogFragment.newInstance(
                    activity, downloadTask, getString(R.string.caricamento), true
                ).M(activity.n4(), "progressDialogFragmentForTask")
            }
            attestazioneXmlHandler = AttestazioneXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before this point makes no request; onCancelled then runs
                // instead of onPostExecute, so no dialog or file follows.
                if (isCancelled) return

                val data = HashMap<String, String>()
                data["Servizio"] = serviceName
                data["Metodo"] = method
                data["Parametri"] = ""

                xmlResponse = HttpRequests.postForm(urlSgw, data, cookies, appVersion, "")

                // A SAXException here means the body is not an attestation; the handler below
                // parses the same text again as an error report.
                HttpRequests.parseXml(xmlResponse!!, attestazioneXmlHandler)

                // Tracking is sent only after a successful parse.
                lifecycleScope.launch(q0_2.c) {
                    PiwikUtils.sendPiwik2(
                        "SyveraISEE",
                        if (language == "it") "StampaPDFItaliano" else "StampaPDFTedesco"
                    )
                }

            } catch (e: IOException) {
                responseHandlerError = true
                Log.e(logTag, "IOException")
                xmlResponse = ""

            } catch (e: SAXException) {
                // The XML-error flag is set first; if the error report cannot be parsed either,
                // the generic flag is also set and takes priority in onPostExecute.
                responseHandlerXmlError = true
                try {
                    val parser = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, parser)
                    errorReport = (parser.getReport())
                } catch (e1: Exception) {
                    responseHandlerError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")

            } catch (e: Exception) {
                responseHandlerError = true
                Log.e(logTag, "Exception")
                xmlResponse = ""

            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // With the fragment detached, nothing is shown and no file is written.
            activity?.also {
                val fragmentManager = it.n4()
                // Removes the progress dialog by the same tag used in onPreExecute, before any
                // result dialog appears.
                val transaction = g_2.b(fragmentManager, fragmentManager)
                val frg = it.n4().D("progressDialogFragmentForTask")
                frg?.also { frgmnt ->
                    transaction.l(frgmnt)
                    transaction.h()
                }

                // Priority: generic failure, then the server's own error description, then the
                // PDF.
                if (responseHandlerError) {
                    val context: Context = requireActivity()
                    val listener = DialogButtonListener(3, this@DescrizioneServizioFragment)
                    val title = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    val builder = b_2(context, 0)
                    val params = builder.a
                    params.d = title
                    params.f = message
                    params.m = false
                    builder.t("Ok", listener)
                    builder.a().show()
                } else if (responseHandlerXmlError) {
                    val builder = b_2(requireActivity(), 0)
                    builder.u(R.string.attenzione)
                    val params = builder.a
                    params.m = false
                    params.f = errorReport.descrizione
                    builder.s(
                        android.R.string.ok,
                        DismissClickListener(25)
                    )

                    builder.m()
                } else {
                    val pdfB64 = attestazioneXmlHandler.getAttestazione().base64Binary
                    if (pdfB64 != null) {
                        // Slashes are stripped, giving an eight-digit ddMMyyyy stamp. A second
                        // download on the same day for the same code overwrites the file.
                        val date = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
                        val serviceDateFileName = date.replace("/", "")
                        val currentHostActivity = requireActivity()
                        @Suppress("DEPRECATION") val preference =
                            j1_2.s(currentHostActivity).getString("textCFperservizi", "")
                        val fileName = "isee_${serviceDateFileName}_$preference.pdf"
                        // Must resolve to the same path openFileOutput writes, filesDir plus
                        // fileName, or the URI will point at a missing file.
                        val outputFile = File(it.filesDir.toString(), fileName)
                        val dataRawPdf = Base64.decode(pdfB64, Base64.DEFAULT)

                        try {
                            it.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                                fos.write(dataRawPdf)

                                activity!!.let { currentActivity ->

                                    val displayName = getString(R.string.consultazioneisee_pdf_display_name)

                                    // A content URI is needed because the file is app-private; the
                                    // authority must match the declared FileProvider.
                                    val pdfUri = FileProvider.b(
                                        currentActivity,
                                        "it.inps.mobile.app.servizi.fileprovider",
                                        outputFile
                                    )
                                        .buildUpon()
                                        .appendQueryParameter("displayName", displayName)
                                        .build()
                                    it.grantUriPermission(
                                        "it.inps.mobile.app.tablet",
                                        pdfUri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )

                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.setDataAndType(
                                        pdfUri,
                                        "application/pdf"
                                    )
                                    // Lets whichever app is picked from the chooser read the
                                    // private file through the URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


                                    startActivity(
                                        Intent.createChooser(
                                            intent,
                                            getString(R.string.apri_con)
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Any failure writing the file or launching the viewer ends in the
                            // generic error dialog.
                            e.printStackTrace()

                            val builder = b_2(requireActivity(), 0)
                            builder.u(R.string.attenzione)
                            val params = builder.a
                            params.m = false
                            params.f = getString(R.string.msg_errore_generico)

                            builder.s(
                                android.R.string.ok,
                                DismissDialogListener(23)
                            )
                            builder.m()
                        }

                    } else {
                        // A response without base64 content is treated as a generic error.
                        val builder = b_2(requireActivity(), 0)
                        builder.u(R.string.attenzione)
                        val params = builder.a
                        params.m = false
                        params.f = getString(R.string.msg_errore_generico)

                        builder.s(
                            android.R.string.ok,
                            DialogClickListener(26)
                        )
                        builder.m()
                    }
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_layout_compose_generico, container, false)
        val composeView = c0_2.k(view, R.id.compose_view) as ComposeView?
        if (composeView == null) {
            val resourceName = view.resources.getResourceName(R.id.compose_view)
            throw NullPointerException("Missing required view with ID: ".concat(resourceName))
        }
        binding = ComposeItemBinding(view as LinearLayout, composeView, 1)


        // Valid only between onCreateView and onDestroyView; binding is null outside that window.
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so it is not held after the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.composeView as ComposeView).apply {
            setViewCompositionStrategy(
                p2_2.a_2.a
            )

            setContent {
                AppTheme(
                    isTablet = true
                ) {
                    DescrizioneServizioContent(this@DescrizioneServizioFragment)
                }
            }
        }
    }
}
