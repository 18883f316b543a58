/*
 * Downloads a PDF, saves it in the activity's cache directory and opens it with PdfRenderer for
 * the news detail screen. OkHttp calls onFailure or onResponse on its own thread, so each view
 * change is posted with runOnUiThread. A saved file is rendered in an IO coroutine, and errors
 * while saving go through ExceptionReportTask to the shared handler.
 */
package app.dialog

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope

import it.inps.mobile.app.home.activity.DettaglioNewsActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class PdfDownloadCoroutine(
    private val url: String,
    private val activity: DettaglioNewsActivity,
    private val exceptionHandler: CoroutineExceptionHandler
) {

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; the separator
     * suffix stops a sibling such as /data/cacheX from matching /data/cache and rejects the base
     * itself, and /data/cache/../x.pdf becomes /data/x.pdf and fails.
     */
    private fun isInsideDirectory(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    fun start(scope: CoroutineScope) {
        // Each call builds its own client with 60 second connect and read timeouts.
        val request: Request = Request.Builder().url(url).build()
        val okHttpClient: OkHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .build()
        okHttpClient.newCall(request).enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(activity.logTag, "onFailure download PDF", e)
                    activity.runOnUiThread {
                        with(activity) {
                            binding.errorView.visibility = View.VISIBLE
                            binding.contentView.visibility = View.GONE
                            binding.loadingView.hide()
                        }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body: ResponseBody? = response.body
                    val code: Int = response.code
                    // Rejects a 404, any code under 200 or a missing body, then returns before any
                    // file is written.
                    if (code == 404 || code < 200 || body == null) {
                        Log.e(activity.logTag, "errore lettura risposta: $code")
                        activity.runOnUiThread {
                            with(activity) {
                                binding.errorView.visibility = View.VISIBLE
                                binding.contentView.visibility = View.GONE
                                binding.loadingView.hide()
                            }
                        }
                        return
                    }

                    // The cached file is named after the last path segment or the ID_COMUNICATO parameter
                    val file = if (url.endsWith(".pdf")) {
                        // For a URL ending in /docs/abc.pdf this gives abc.pdf and the file
                        // CS_abc.pdf; with no slash the whole URL is used.
                        val finalPdfPath = url.substringAfterLast("/", url)
                        Log.d(activity.logTag, "ID Comunicato: $finalPdfPath")
                        File(activity.cacheDir, "CS_$finalPdfPath")
                    } else {
                        // For a URL ending in ID_COMUNICATO=123 the file is CS_123.pdf; without
                        // that parameter the whole URL becomes part of the name.
                        val finalPdfPath = url.substringAfterLast("ID_COMUNICATO=", url)
                        Log.d(activity.logTag, "ID Comunicato: $finalPdfPath")
                        File(activity.cacheDir, "CS_$finalPdfPath.pdf")
                    }
                    try {
                        // A name taken from the URL can carry .. segments; a file resolving
                        // outside the cache directory throws here and ends in the catch below.
                        if (!isInsideDirectory(activity.cacheDir, file)) {
                            throw IOException("Percorso file non valido: ${file.path}")
                        }
                        val inputStream = body.byteStream()
                        FileOutputStream(file).use { outputStream ->
                            val bytesCopied =
                                inputStream.copyTo(
                                    outputStream
                                )
                            // An empty body leaves an empty file and skips both rendering and
                            // hiding the loading view.
                            if (bytesCopied > 0) {
                                // Opening the renderer runs on the IO dispatcher in the activity's
                                // lifecycle scope, and its failures go to exceptionHandler.
                                activity.lifecycleScope.launch(
                                    Dispatchers.IO + exceptionHandler,
                                    block = {
                                        activity.pdfRenderer = PdfRenderer(
                                            ParcelFileDescriptor.open(
                                                file,
                                                ParcelFileDescriptor.MODE_READ_ONLY
                                            )
                                        )
                                        activity.renderSinglePage()
                                    }
                                )
                                // The loading view is hidden as soon as the coroutine is launched,
                                // without waiting for the page to render.
                                activity.runOnUiThread {
                                    activity.binding.loadingView.hide()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from the path check, the copy or opening the file are
                        // reported with the scope given to start.
                        activity.runOnUiThread(
                            ExceptionReportTask(
                                activity,
                                exceptionHandler,
                                scope,
                                e
                            )
                        )
                    }
                }
            }
        )
    }
}
