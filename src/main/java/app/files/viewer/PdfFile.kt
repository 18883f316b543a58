/*
 * Opens an existing PDF in another app by wrapping it in a FileProvider content URI and sending an
 * ACTION_VIEW intent; a missing file does nothing, and if no app handles PDFs a long toast says
 * so.
 */
package app.files.viewer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import it.inps.mobile.app.model.GenericFile
import java.io.File

class PdfFile : GenericFile() {

    override fun logFallback(context: Context, file: File) {
        if (file.exists()) {
            // getUriForFile throws if the file is outside the paths configured for this authority.
            val path = FileProvider.getUriForFile(
                context,
                "it.inps.mobile.app.servizi.fileprovider",
                file
            )
            val pdfIntent = Intent(Intent.ACTION_VIEW)
            pdfIntent.setDataAndType(path, "application/pdf")
            pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // This must come after the assignment above, because assigning flags replaces every
            // earlier flag; without the grant the viewing app cannot read the content URI.
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                Log.i("PdfFile", "tipo pdf")
                context.startActivity(pdfIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context.applicationContext, "Nessuna applicazione per leggere i PDF.", Toast.LENGTH_LONG).show()
            }
        }
    }

}
