/*
 * Shows a download-in-progress toast, then fetches a PDF with OkHttp asynchronously and saves it
 * in the app cache directory under a timestamped name. When bytes were written, it opens the file
 * in a PDF viewer through a FileProvider content URI. Network failures, error statuses, a missing
 * viewer and exceptions while saving or launching are reported on the UI thread by runnables
 * posted to the fragment's activity. The function returns once the call is enqueued, and the
 * callbacks then run on OkHttp's threads, not in the coroutine.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.activity.ResponseErrorRunnable
import androidx.activity.ShowEmptyRunnable
import androidx.appcompat.widget.DelayedRunnable
import androidx.core.content.FileProvider
import com.google.android.gms.internal.vision.StreamCopier
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The receiver scope matters only in the catch below, where its context goes to the exception
 * handler along with the exception.
 */
internal suspend fun CoroutineScope.pdfDownloadCoroutine(
    url: String,
    fragment: AreaPensionatoFragment,
    exceptionHandler: CoroutineExceptionHandler,
) {
    // Toasts must be created on the main thread; the duration 0 is Toast.LENGTH_SHORT.
    withContext(Dispatchers.Main) {
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.download_pdf_in_corso),
            0
        ).show()
    }

            val request: Request = Request.Builder().url(url).build()

            // A new client is built for each download, with 60-second connect and read timeouts;
            // enqueue returns at once and runs the request on OkHttp's dispatcher threads.
            OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(fragment.logTag, "onFailure download PDF", e)
                        // The callbacks are off the main thread, so user feedback is posted to the
                        // activity.
                        // A fragment detached meanwhile has none, and gets nothing.
                        if (fragment.activity == null) return
                        fragment.requireActivity().runOnUiThread(DelayedRunnable(9, fragment))
                    }

                    @SuppressLint("SimpleDateFormat")
                    override fun onResponse(call: Call, response: Response) {
                        // A fragment detached meanwhile has no activity or context to report to.
                        if (fragment.activity == null) {
                            response.close()
                            return
                        }
                        // An error status (4xx, 5xx) carries an error page, not the PDF.
                        if (!response.isSuccessful) {
                            response.close()
                            Log.e(fragment.logTag, "errore lettura risposta: ${response.code}")
                            fragment.requireActivity().runOnUiThread(ResponseErrorRunnable(10, fragment))
                            return
                        }
                        val responseBody = response.body
                        val code = response.code
                        // isSuccessful already limited the code to 200..299, so in practice this
                        // only guards against a null body.
                        if (code >= 200 && responseBody != null) {
                            var `ds`: String
                            try {
                                // The 14-digit year-to-second stamp makes repeated downloads of
                                // the same URL land in separate files, unless two fall within the
                                // same second.
                                `ds` = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                `ds` = ""
                            }

                            // The file name is the URL's last path segment with the stamp added
                            // before the extension: a URL ending in /doc.pdf gives
                            // doc_<stamp>.pdf, while one ending in /get?id=7 gives
                            // get?id=7_<stamp>.pdf. substringAfterLast returns the whole URL when
                            // it contains no slash.
                            val file =
                                if (url.endsWith(".pdf")) {
                                    val s = `ds`
                                    File(
                                        fragment.requireContext().cacheDir,
                                        (url.substringAfterLast("/", url).replace(
                                            ".pdf",
                                            ""
                                        ) + "_" + s) + ".pdf"
                                    )
                                } else File(
                                    fragment.requireContext().cacheDir,
                                    (url.substringAfterLast("/", url) + "_" + `ds`) + ".pdf"
                                )
                            try {
                                // Only the output file is closed here; the response stream is left to OkHttp
                                val write = responseBody.byteStream()
                                // use closes the output file even if copying throws. Data is
                                // copied in 8192-byte chunks, and the viewer is launched only when
                                // the copy returns a positive value, so an empty body leaves an
                                // empty file and shows nothing.
                                FileOutputStream(file).use { output ->
                                    if (StreamCopier.copy(write, output, 8192) > 0) {
                                        val intent =
                                            Intent(Intent.ACTION_VIEW).apply {
                                                // This is the only flag set, and it lets the
                                                // receiving viewer read the content URI without any
                                                // file permission.
                                                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                // getUriForFile needs a provider registered under
                                                // this authority whose paths cover the cache
                                                // directory; otherwise it throws
                                                // IllegalArgumentException, which ends up in the
                                                // catch below.
                                                setDataAndType(
                                                    FileProvider.getUriForFile(
                                                        fragment.requireContext(),
                                                        "it.inps.mobile.app.tablet",
                                                        file
                                                    ),
                                                    "application/pdf"
                                                )
                                            }

                                        // resolveActivity is null when no installed app handles
                                        // application/pdf, and calling startActivity in that case
                                        // would throw.
                                        if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                                            fragment.startActivity(intent)
                                        } else {
                                            fragment.requireActivity()
                                                .runOnUiThread(ShowEmptyRunnable(9, fragment))
                                        }
                                    }
                                }
                            } catch (t: Exception) {
                                // Any exception from writing the file or starting the viewer is
                                // posted to the UI thread and handed to the handler with this
                                // coroutine's scope.
                                fragment.requireActivity()
                                    .runOnUiThread(
                                        DispatchExceptionRunnable(
                                            exceptionHandler,
                                            this@pdfDownloadCoroutine,
                                            t,
                                            0
                                        )
                                    )
                            }
                        } else {
                            // Only a null body reaches this branch, because error statuses
                            // returned earlier, so the logged code is a 2xx.
                            Log.e(fragment.logTag, "errore lettura risposta: $code")
                            fragment.requireActivity().runOnUiThread(ResponseErrorRunnable(10, fragment))
                        }
                    }
                })
}
