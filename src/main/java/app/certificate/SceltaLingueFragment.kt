/*
 * Shows a two-entry language list for a chosen year and, on a tap, fetches and opens a PDF for
 * that year and language. The factory stores the connection values and the year in the arguments
 * bundle, onCreate copies them into fields, and onViewCreated wires the list so each tap starts a
 * ServiceTask. That task posts a form off the main thread and parses the XML reply for a PDF URL.
 * Back on the main thread, it either shows one of several error dialogs or hands the URL to
 * downloadPDF. downloadPDF writes the body to a timestamped cache file and opens it in an external
 * viewer through a content URI.
 */
package app.certificate

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.domande.DialogClickListener
import app.galrovex.adapter.DialogButtonClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.velledex.xml.UrlPdfHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.ui.binding.ListLayoutBinding
import app.ui.listener.DialogClickListener2

import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.velledex.model.LinguaVO
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import velledex.adapter.ListaLingueRecyclerAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.xml.sax.SAXException

class SceltaLingueFragment : SecureCacheFragment() {

    /**
     * Public so that ExceptionHandler and the download callbacks log under the same tag as the
     * fragment.
     */
    val logTag = SceltaLingueFragment::class.java.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!,
     * so that call must stay inside this window.
     */
    private var binding: ListLayoutBinding? = null

    /**
     * The only choices offered; the adapter receives this list as it stands.
     */
    private val languages:ArrayList<LinguaVO> = arrayListOf(LinguaVO("ITA", "Italiano"),LinguaVO("TED", "Tedesco"))

    /**
     * Holds the task started by the latest tap; a new tap overwrites the reference without
     * touching the earlier task.
     */
    private var serviceTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * These fields are filled from the arguments in onCreate and stay null when no arguments were
     * set; ServiceTask unwraps them with !!.
     */
    private var endpoint: String? = null
    private var serviceName: String? = null
    private var method: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    private var annoSelezionato: String? = null

    companion object {
        /** Short message on screen, on the fragment's context. */
        fun SceltaLingueFragment.toast(message: String, fragment: SceltaLingueFragment) {
            // Works on the fragment argument, not the receiver; requireContext throws
            // IllegalStateException once that fragment is detached.
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        /** The generic error dialog, as for a failed download. */
        fun SceltaLingueFragment.error(fragment: SceltaLingueFragment) {
            MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                .setTitle(fragment.getString(R.string.attention))
                .setMessage(fragment.getString(R.string.msg_errore_generico))
                .setPositiveButton(android.R.string.ok, DismissListener)
                .show()
        }


        /** The language screen for a year, as [Factory.newInstance] builds it. */
        fun newInstance(endpoint: String?, serviceName: String?, method: String?, cookie: String?, appVersion: String?, srcPortal: String, annoSelezionato: String): SceltaLingueFragment =
            Factory.newInstance(endpoint, serviceName, method, cookie, appVersion, srcPortal, annoSelezionato)

        object Factory {
            // The keys must match those read back in onCreate; a key that differs yields null
            // there without any error, and the first task then fails.
            fun newInstance(endpoint: String?, serviceName: String?, method: String?, cookie: String?, appVersion: String?, srcPortal: String, annoSelezionato: String): SceltaLingueFragment {
                val fragment = SceltaLingueFragment()
                val args = Bundle()
                args.putString("KEY_ENDPOINT", endpoint)
                args.putString("KEY_NOME_SERVIZIO", serviceName)
                args.putString("KEY_METODO", method)
                args.putString("KEY_Cookie", cookie)
                args.putString("KEY_SRC_PORTAL", srcPortal)
                args.putString("KEY_VERSIONE_APP", appVersion)
                args.putString("KEY_ANNO_SELEZIONATO", annoSelezionato)

                fragment.arguments = args
                return fragment
            }
        }

        /**
         * Called on the main thread from onPostExecute. The coroutine is tied to the fragment's
         * lifecycleScope, but the OkHttp call it enqueues is not, so the callbacks can run after
         * the fragment is gone.
         */
        fun downloadPDF(fragment: SceltaLingueFragment, url:String){
            val handler = ExceptionHandler(fragment)
            // The IO dispatcher keeps client setup off the main thread. The handler receives
            // anything thrown directly in this block, such as an IllegalArgumentException from
            // Request.Builder.url for a malformed URL.
            fragment.lifecycleScope.launch(Dispatchers.IO + handler) {

                // A toast must be shown on the main thread, so the block switches there briefly
                // before the request starts.
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.download_pdf_in_corso),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Each download builds a new client, allowing 60 seconds to connect and 60 seconds
                // between reads.
                val client = OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .build()

                // enqueue returns at once and the coroutine then ends. The callbacks run later on
                // an OkHttp worker thread, so any UI work inside them goes through runOnUiThread.
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Reached for connection failures and for the timeouts set above; no cache
                        // file has been created at this point.
                        Log.e(fragment.logTag, "onFailure download PDF", e)
                        // Nobody is left to tell if the user has left the screen meanwhile.
                        if (!fragment.isAdded) return
                        fragment.requireActivity().runOnUiThread {
                            fragment.toast(fragment.getString(R.string.msg_errore_generico), fragment)
                        }
                    }

                    @SuppressLint("SimpleDateFormat")
                    override fun onResponse(call: Call, response: Response) {
                        // The user may leave the screen while the body downloads: requireContext and
                        // requireActivity then throw, and the file is left unopened.
                        try {
                            val body = response.body
                            val responseCode = response.code
                            // An error status (4xx, 5xx) brings an error page, not the PDF.
                            if (!response.isSuccessful) {
                                Log.e(fragment.logTag, "errore lettura risposta: $responseCode")
                                // The dialog needs the main thread, and the return stops before
                                // any file is created.
                                fragment.requireActivity().runOnUiThread { fragment.error(fragment) }
                                return
                            }
                            // After the isSuccessful check the code is already in 200..299, so the
                            // else branch below is reached only when the body is null.
                            if (responseCode >= 200 && body != null) {
                                val timeStamp: String = try {
                                    // The timestamp has fourteen digits, down to the second, so
                                    // repeated downloads of one URL only overwrite each other when
                                    // they fall in the same second.
                                    val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                                    sdf.format(Date())
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                    ""
                                }
                                // Takes the last path segment, or the whole URL when it has no
                                // slash. For example, a URL ending in /docs/cert.pdf gives
                                // cert.pdf, which becomes cert_<timestamp>.pdf in the cache
                                // directory.
                                val fileName: String = url.substringAfterLast("/", url)
                                // Other URLs get .pdf appended, so one ending in /get?id=7 gives
                                // get?id=7_<timestamp>.pdf. replace removes every occurrence of
                                // .pdf, not only the suffix.
                                val file: File = if (url.endsWith(".pdf")) {
                                    File(
                                        fragment.requireContext().cacheDir,
                                        fileName.replace(".pdf", "") + "_" + timeStamp + ".pdf"
                                    )
                                } else {
                                    File(fragment.requireContext().cacheDir, fileName + "_" + timeStamp + ".pdf")
                                }
                                try {
                                    val inputStream = body.byteStream()
                                    // use closes the output stream even when copying throws; the
                                    // input stream is left to the response.
                                    FileOutputStream(file).use { fileOutputStream ->
                                        // copies the downloaded body into the cache file
                                        val sizeCopied = inputStream.copyTo(fileOutputStream, 8 * 1024)
                                        // An empty body leaves an empty file in the cache, opens
                                        // nothing and shows no message.
                                        if (sizeCopied > 0) {
                                            val i = Intent(Intent.ACTION_VIEW)
                                            // getUriForFile throws IllegalArgumentException unless
                                            // this authority and the cache directory are declared
                                            // for a FileProvider in the manifest. The catch below
                                            // turns that exception into the error dialog.
                                            val photoURI = FileProvider.getUriForFile(
                                                fragment.requireContext(),
                                                "it.inps.mobile.app.tablet",
                                                file
                                            )
                                            // Lets the receiving viewer read the content URI
                                            // without holding a storage permission of its own.
                                            i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                            i.setDataAndType(photoURI, "application/pdf")
                                            // startActivity throws ActivityNotFoundException when
                                            // no app handles application/pdf, so that case shows a
                                            // toast instead.
                                            if (i.resolveActivity(fragment.requireContext().packageManager) != null) {
                                                fragment.startActivity(i)
                                            } else {
                                                fragment.requireActivity().runOnUiThread {
                                                    fragment.toast(fragment.getString(R.string.msg_errore_generico), fragment)
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // If the fragment is detached, this requireActivity throws
                                    // IllegalStateException, and the outer catch logs it.
                                    fragment.requireActivity().runOnUiThread {
                                        handler.handleException(this@launch.coroutineContext, e)
                                    }
                                }
                            } else {
                                Log.e(fragment.logTag, "errore lettura risposta: $responseCode")
                                fragment.requireActivity().runOnUiThread {
                                    fragment.error(fragment)
                                }
                            }
                        } catch (e: IllegalStateException) {
                            Log.w(fragment.logTag, "download PDF: screen left", e)
                        }
                    }
                })
            }



        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its fields and any running task's reference to it, across
        // configuration changes of the host activity.
        retainInstance = true

        // Without arguments every field stays null, so the first tap's task fails at its first !!
        // and shows the error dialog.
        if(arguments != null) {
            endpoint = requireArguments().getString("KEY_ENDPOINT")
            serviceName = requireArguments().getString("KEY_NOME_SERVIZIO")
            method = requireArguments().getString("KEY_METODO")
            cookie = requireArguments().getString("KEY_Cookie")
            srcPortal = requireArguments().getString("KEY_SRC_PORTAL")
            appVersion = requireArguments().getString("KEY_VERSIONE_APP")
            annoSelezionato = requireArguments().getString("KEY_ANNO_SELEZIONATO")
        }
    }

    /**
     * Binds the views by hand: it looks up rvLista and then tvTitolo, and if either is absent it
     * throws NullPointerException naming the first missing id. A layout whose root is not a
     * LinearLayout fails the cast with ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scelta_lingue_statica, container, false)
        var missingId = R.id.rvLista
        val listView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvLista)
        if (listView != null) {
            missingId = R.id.tvTitolo
            val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitolo)
            if (titleView != null) {
                binding = ListLayoutBinding(view as LinearLayout, listView, titleView, 2)
                return binding!!.rootLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views, because the retained fragment outlives them across configuration
        // changes.
        binding = null
    }

    /**
     * Each tap starts a new ServiceTask for the tapped language and the year taken from the
     * arguments. AsyncTask.execute runs tasks one at a time, so taps made while a task runs queue
     * behind it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.listView as RecyclerView).adapter = ListaLingueRecyclerAdapter(languages){ linguaSelected->


            serviceTask = ServiceTask(linguaSelected, annoSelezionato).execute()
        }
    }

    /**
     * Inner class, so it reads the fragment's fields and logTag directly. The flags and the result
     * that doInBackground sets are read by onPostExecute, which AsyncTask runs on the main thread
     * after the background work ends.
     */
    inner class ServiceTask(private val linguaSelected: String, private val anno:String?) :
        AsyncTask<Unit, Unit, Unit>() {

        /**
         * Set for network and unexpected failures, and also when an error reply cannot itself be
         * parsed.
         */
        var hasError = false
        /**
         * Set when the reply fails to parse as the expected XML; segnalazione then holds the error
         * report parsed from it.
         */
        var hasSaxError = false
        /**
         * Filled by parseXml; onPostExecute treats an empty url as an error.
         */
        var result = UrlPdfHandler()
        var responseBody: String? = null
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            // When the fragment is already detached, no progress dialog is shown, and
            // onPostExecute finds none to remove.
            val activity = activity

            if (activity != null) {
                // The tag must match the one onPostExecute looks up to remove this dialog.
                ProgressDialogFragment.Factory.newInstance(activity, serviceTask, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = UrlPdfHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")

            try {
                // A cancelled task makes AsyncTask call onCancelled instead of onPostExecute, so
                // nothing in this block would be shown anyway.
                if (!isCancelled) {

                    val params = HashMap<String, String>().apply {
                        this["Servizio"] = serviceName!!
                        this["Metodo"] = method!!
                        // The string becomes "anno;<anno>|lingua;<chosen value>"; a null year
                        // throws here and is handled by the last catch.
                        this["Parametri"] = "anno;"+anno!!+"|lingua;"+linguaSelected
                    }

                    // Blocks this background thread until the reply arrives; a null field throws
                    // NullPointerException here, which the last catch turns into hasError.
                    responseBody = HttpRequests.postForm(endpoint!!, params, cookie!!, appVersion!!, srcPortal!!)
                    HttpRequests.parseXml(responseBody!!, result)
                }
            } catch (ex: IOException) {

                // Clears the body so no partial reply is kept; hasError then makes onPostExecute
                // show the generic dialog.
                responseBody = ""
                hasError = true
                Log.e(logTag, "IOException", ex)
            } catch (ex: SAXException) {

                // The reply is parsed a second time as an error report so that its description can
                // be shown to the user.
                hasSaxError = true
                try {

                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handler)
                    segnalazione = handler.report
                } catch (ex2: Exception) {

                    // When even this parse fails, hasError takes priority over hasSaxError in
                    // onPostExecute.
                    hasError = true
                    Log.e(logTag, "Exception", ex2)
                }

                Log.e(logTag, "SAXException", ex)
            } catch (ex: Exception) {

                responseBody = ""
                hasError = true
                Log.e(logTag, "Exception", ex)
            }
        }

        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)

            Log.d(logTag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val fm = activity.supportFragmentManager

                val ft = fm.beginTransaction()

                // commitAllowingStateLoss avoids an IllegalStateException when the activity has
                // already saved its state before the task finishes.
                val pdf = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    ft.remove(pdf)
                    ft.commitAllowingStateLoss()
                }


                when {
                    // The branches are checked in this order: failure, unparsable reply, missing
                    // URL, and only then success.
                    hasError -> {

                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener3(
                                activity,
                                12, this@SceltaLingueFragment
                            ))
                            .create()
                            .show()
                    }

                    hasSaxError -> {

                        // Shows the server's description when the report has one, and the generic
                        // message otherwise.
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickHandler3(activity, 11, this@SceltaLingueFragment))
                            .create()
                            .show()
                    }

                    // The reply parsed correctly but carried no URL.
                    result.url.length == 0 -> {
                        val errorMsg = getString(R.string.msg_errore_generico)

                        val dialog: Dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(errorMsg ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)

                            .setPositiveButton("Ok", DialogClickListener2(activity, this@SceltaLingueFragment,
                                28
                            ))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()

                    }

                    else -> {
                        val context = requireContext()
                        when {
                            // When isPdfViewerAvailable returns false, no download starts and a
                            // three-button dialog is shown instead.
                            isPdfViewerAvailable(context) -> {


                                // abilito piwik
                                val galroVexRequests = HttpRequests
                                // Made just before downloadPDF is called, so it runs whether or
                                // not the download later succeeds.
                                galroVexRequests.fetchEndpoint(getActivity(), "piwik_velledex_download_certificato")

                                // The task ends here; downloadPDF reports the download's own
                                // failures through toasts and dialogs.
                                downloadPDF(this@SceltaLingueFragment, result.url)
                            }

                            else -> {
                                // The dialog offers OK, cancel and a neutral button, each with its
                                // own listener and number.
                                MaterialAlertDialogBuilder(requireActivity(), 0)
                                    .setTitle(getString(R.string.attenzione))
                                    .setMessage(getString(R.string.message_pdf_short))
                                    .setPositiveButton(getString(android.R.string.ok),
                                        DialogClickListener3(
                                            this@SceltaLingueFragment,
                                            13, this@ServiceTask))


                                    .setNegativeButton(getString(R.string.annulla),
                                        DialogButtonClickListener(16))

                                    .setNeutralButton("Scarica Adobe Reader",
                                        DialogClickListener(19,
                                            this@SceltaLingueFragment))

                                    .create().show()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs instead of onPostExecute for a cancelled task and only logs, so none of the result
         * dialogs appear.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }
}
