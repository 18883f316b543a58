/*
 * Returns a suspend block instead of running it, and the caller launches it. The block downloads
 * the PDF on the launching dispatcher, then switches to Main for the viewer step.
 */
package app.ui

import android.util.Log
import app.files.viewer.PdfFile
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * The body of the pensioner area's certificate download: fetches the PDF at url into the app's
 * download folder and opens it. It runs on the dispatcher it is launched with (IO); failures reach
 * the exceptionHandler of the launch. The last argument is the continuation slot of the compiled
 * form and is not used.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DownloadVelledexCoroutine(
    url: String,
    fragment: AreaPensionatoFragment,
    exceptionHandler: CoroutineExceptionHandler,
    completion: Any?
): suspend CoroutineScope.() -> Unit = {
    val activity = fragment.activity
    if (activity != null) {
        // With no activity the block ends without downloading. The folder name comes from a string
        // resource under filesDir.
        val dir = File(activity.filesDir, activity.getString(R.string.dir_file_downloaded))
        // mkdir's result is ignored. An existing folder is fine, and a failure surfaces when the
        // file is opened for writing.
        dir.mkdir()
        // A fixed name, so each download overwrites the previous file.
        val file = File(dir, "Velledex_area_pensionato.pdf")
        // use closes both streams even when the copy throws. The exception then goes on to the
        // launch's handler.
        URL(url).openStream().use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        Log.v(fragment.logTag, "apertura file")
        // Only this step runs on Main. The network and file work stayed on the launching
        // dispatcher.
        withContext(Dispatchers.Main) {
            PdfFile().logFallback(activity, file)
        }
    }
}
