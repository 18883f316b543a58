/*
 * Opens a local file in another app after the inherited fallback handling runs. It builds a
 * content URI through FileProvider, picks a MIME type from the file's path and starts an
 * ACTION_VIEW activity that is allowed to read the URI. The type comes from a chain of
 * ViewUtils.containsFileName checks, each testing case-sensitively whether the full path string
 * contains an extension. A file that does not exist gets only the superclass behavior, and when no
 * viewer app exists the user sees a toast.
 */
package app.network

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import it.inps.mobile.app.model.GenericFile
import java.io.File

class FileOpener : GenericFile() {
    override fun logFallback(context: Context, file: File) {

        // The superclass handling runs first, and it runs even when the file does not exist.
        super.logFallback(context, file)
        // exists() is true for directories as well as files.
        if (file.exists()) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            val uri = FileProvider.getUriForFile(
                context,
                "it.inps.mobile.app.servizi.fileprovider", file
            )
            val intent = Intent(Intent.ACTION_VIEW)
            var format = "*/*"
            // The first matching branch wins, and a match can occur anywhere in the path, not only
            // at the end. For example, a.pdf.txt opens as PDF because .pdf is tested before .txt.
            // Names ending in .docx already match the .doc test.
            if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".doc",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".docx",
                    false
                )
            ) {
                // Word document
                format = "application/msword"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".pdf",
                    false
                )
            ) {
                // PDF file
                format = "application/pdf"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".ppt",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".pptx",
                    false
                )
            ) {
                // Powerpoint file
                format = "application/vnd.ms-powerpoint"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".xls",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".xlsx",
                    false
                )
            ) {
                // Excel file
                format = "application/vnd.ms-excel"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".zip",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".rar",
                    false
                )
            ) { // ZIP/RAR file
                format = "application/zip"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".rtf",
                    false
                )
            ) {
                // RTF file
                format = "application/rtf"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".wav",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".mp3",
                    false
                )
            ) {
                // WAV/MP3 audio file
                format = "audio/x-wav"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".gif",
                    false
                )
            ) {
                // GIF file
                format = "image/gif"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".jpg",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".jpeg",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".png",
                    false
                )
            ) {
                // JPG/PNG file
                format = "image/jpeg"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".txt",
                    false
                )
            ) {
                // Text file
                format = "text/plain"
            } else if (ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".3gp",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".mpg",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".mpeg",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".mpe",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".mp4",
                    false
                ) || ViewUtils.containsFileName(
                    file,
                    file.toString(),
                    ".avi",
                    false
                )
            ) {
                // Video files
                format = "video/*"
            }

            // Several extensions share one type, so mp3 is sent as audio/x-wav, png as image/jpeg
            // and rar as application/zip.
            intent.setDataAndType(uri, format)
            // Assigning flags replaces any earlier value, so this line must come before the
            // addFlags calls or it would clear them. NO_HISTORY keeps the viewer out of the back
            // stack once the user leaves it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            // NEW_TASK lets startActivity work when context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Without this grant the receiving app could not read the FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                Log.i("File open type -> ", format)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // This is reached when no installed app handles this URI and type; the user gets a
                // long toast and nothing is opened.
                Toast.makeText(
                    context.applicationContext,
                    "Nessuna applicazione per leggere i file con questa estensione.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
