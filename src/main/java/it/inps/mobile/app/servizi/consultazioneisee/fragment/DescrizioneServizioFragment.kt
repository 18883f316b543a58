/*
 * Shows a service description screen drawn with Compose and downloads an attestation PDF on
 * request. DownloadAttestazione posts a form to urlSgw on a background thread and parses the XML
 * reply with AttestazioneXmlHandler. Back on the main thread, it either shows an error dialog or
 * decodes the base64 PDF into app-private storage and opens it through a FileProvider URI with a
 * chooser. The lateinit settings must be assigned before a download starts. The view binding
 * exists only between onCreateView and onDestroyView.
 */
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
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import dorrorel.DialogButtonListener
import app.ui.binding.ComposeItemBinding
import app.click.DismissDialogListener
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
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
import kotlinx.coroutines.Dispatchers
import app.network.HttpRequests
import app.network.PiwikUtils
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import app.base.ResponseXmlHandler
import theme.AppTheme
import app.isee.ui.BaseDescrizioneServizioFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.xml3.AttestazioneXmlHandler

class DescrizioneServizioFragment : BaseDescrizioneServizioFragment() {

    /**
     * The endpoint, cookies, app version and service name go into every request; reading any of
     * them before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var urlSgw: String
    lateinit var cookies: String
    lateinit var appVersion: String
    lateinit var serviceName: String
    /**
     * Remote method names passed to DownloadAttestazione; ItalianDownloadStarter uses the Italian
     * one.
     */
    lateinit var nomeMetodoAttestazioneItaliano: String
    lateinit var methodNameGerman: String

    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not keep
     * the destroyed view.
     */
    private var binding: ComposeItemBinding? = null

    val logTag = "DescrizioneServizioFragment"

    /**
     * Holds the task last returned by execute(), as assigned by ItalianDownloadStarter.
     */
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * An inner class, so it reads the fragment's settings and lifecycleScope directly; method
     * chooses the remote call, while language only picks the analytics label.
     */
    inner class DownloadAttestazione internal constructor(method: String, language: String) :
        AsyncTask<Unit, Unit, Unit>() {
        private val method: String
        private val language: String
        private var attestazioneXmlHandler: AttestazioneXmlHandler
        private var errorReport: Segnalazione
        private var xmlResponse: String? = null
        /**
         * These flags choose the result in onPostExecute: responseHandlerError is checked before
         * responseHandlerXmlError, and if neither is set the parsed attestation is used.
         */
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
                ProgressDialogFragment.Factory.newInstance(
                    activity, downloadTask, getString(R.string.caricamento), true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Replaces the handler built in init, so each run parses into a fresh handler.
            attestazioneXmlHandler = AttestazioneXmlHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // Returns without setting any flag; a cancelled AsyncTask calls onCancelled
                // instead of onPostExecute.
                if (isCancelled) return

                val data = HashMap<String, String>()
                data["Servizio"] = serviceName
                data["Metodo"] = method
                // The form always has three fields, for example Servizio=serviceName,
                // Metodo=method and an empty Parametri.
                data["Parametri"] = ""

                // A blocking network call on the worker thread; a network failure lands in the
                // IOException branch.
                xmlResponse = HttpRequests.postForm(urlSgw, data, cookies, appVersion, "")

                // A reply that does not match the attestation format throws SAXException, and the
                // reply is then read as an error report.
                HttpRequests.parseXml(xmlResponse!!, attestazioneXmlHandler)

                // Analytics are sent only after a successful parse, in a coroutine on the IO
                // dispatcher tied to the fragment's lifecycle; the label depends on whether
                // language is "it".
                lifecycleScope.launch(Dispatchers.IO) {
                    PiwikUtils.sendPiwik(
                        "SyveraISEE",
                        if (language == "it") "StampaPDFItaliano" else "StampaPDFTedesco"
                    )
                }

            } catch (e: IOException) {
                responseHandlerError = true
                Log.e(logTag, "IOException")
                xmlResponse = ""

            } catch (e: SAXException) {
                // The reply is treated as a service error message: ResponseXmlHandler yields a
                // Segnalazione whose descrizione is shown later. If that parse also fails, the
                // generic error flag takes priority.
                responseHandlerXmlError = true
                try {
                    val parser = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, parser)
                    errorReport = (parser.report)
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

        /**
         * Runs on the main thread after doInBackground, and only when the task was not cancelled.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            activity?.also {
                val fragmentManager = it.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Removes the progress dialog by its tag; commitAllowingStateLoss avoids an
                // exception if the activity state was already saved.
                val frg = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                frg?.also { frgmnt ->
                    transaction.remove(frgmnt)
                    transaction.commitAllowingStateLoss()
                }

                if (responseHandlerError) {
                    val context: Context = requireActivity()
                    // The Ok button is handled by a DialogButtonListener built with code 3 and
                    // this fragment.
                    val listener = DialogButtonListener(3, this@DescrizioneServizioFragment)
                    val title = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (responseHandlerXmlError) {
                    val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setCancelable(false)
                    // Shows the description taken from the parsed error report.
                    builder.setMessage(errorReport.descrizione)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        DismissClickListener(25)
                    )

                    builder.show()
                } else {
                    // Success path: if the payload is missing, control falls to the generic error
                    // dialog below.
                    val pdfB64 = attestazioneXmlHandler.attestazione.base64Binary
                    if (pdfB64 != null) {
                        // The date is formatted as dd/MM/yyyy and the slashes are removed, giving
                        // an eight-digit string, so the name looks like isee_ddMMyyyy_<code>.pdf.
                        val date = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
                        val serviceDateFileName = date.replace("/", "")
                        val currentHostActivity = requireActivity()
                        // The code in the file name is read from the default shared preferences
                        // under textCFperservizi.
                        @Suppress("DEPRECATION") val preference =
                            PreferenceManager.getDefaultSharedPreferences(currentHostActivity).getString("textCFperservizi", "")
                        val fileName = "isee_${serviceDateFileName}_$preference.pdf"
                        // Points at the same path that openFileOutput writes to, since both use
                        // filesDir and fileName; the FileProvider URI is built from this File.
                        val outputFile = File(it.filesDir.toString(), fileName)
                        val dataRawPdf = Base64.decode(pdfB64, Base64.DEFAULT)

                        try {
                            // MODE_PRIVATE overwrites an earlier file with the same name, for
                            // example a second download on the same day with the same stored code.
                            it.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                                fos.write(dataRawPdf)

                                activity!!.let { currentActivity ->

                                    val displayName = getString(R.string.consultazioneisee_pdf_display_name)

                                    // The authority string must match a FileProvider declared by
                                    // the app; the displayName query parameter carries the
                                    // readable name to the receiving app.
                                    val pdfUri = FileProvider.getUriForFile(
                                        currentActivity,
                                        "it.inps.mobile.app.servizi.fileprovider",
                                        outputFile
                                    )
                                        .buildUpon()
                                        .appendQueryParameter("displayName", displayName)
                                        .build()
                                    // Grants read access to the named package explicitly; the
                                    // intent flag below grants access to the app picked in the
                                    // chooser.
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
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


                                    // The chooser always lets the user pick the PDF viewer, even
                                    // when a default viewer is set.
                                    startActivity(
                                        Intent.createChooser(
                                            intent,
                                            getString(R.string.apri_con)
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Any failure while writing the file, building the URI or launching
                            // the intent ends in the generic error dialog.
                            e.printStackTrace()

                            val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                            builder.setTitle(R.string.attenzione)
                            builder.setCancelable(false)
                            builder.setMessage(getString(R.string.msg_errore_generico))

                            builder.setPositiveButton(
                                android.R.string.ok,
                                DismissDialogListener(23)
                            )
                            builder.show()
                        }

                    } else {
                        // Reached when parsing succeeded but the attestation has no base64
                        // content.
                        val builder = MaterialAlertDialogBuilder(requireActivity(), 0)
                        builder.setTitle(R.string.attenzione)
                        builder.setCancelable(false)
                        builder.setMessage(getString(R.string.msg_errore_generico))

                        builder.setPositiveButton(
                            android.R.string.ok,
                            DialogClickListener(26)
                        )
                        builder.show()
                    }
                }
            }
        }

    }

    /**
     * Inflates the shared compose layout and checks that compose_view exists, failing early with
     * the name of the missing id.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_layout_compose_generico, container, false)
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.compose_view)
        if (composeView == null) {
            val resourceName = view.resources.getResourceName(R.id.compose_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = ComposeItemBinding(view as LinearLayout, composeView, 1)


        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the old view tree after the
        // view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.composeView as ComposeView).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which matches
            // the fragment's view lifecycle rather than the fragment's own.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                AppTheme(
                    isTablet = true
                ) {
                    // The composable receives this fragment as its argument.
                    DescrizioneServizioContent(this@DescrizioneServizioFragment)
                }
            }
        }
    }
}
