package app.files.viewer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import it.inps.mobile.app.model.GenericFile
import java.io.File

class TiffFile : GenericFile() {

    override fun logFallback(context: Context, file: File) {
        if (file.exists()) {
            // getUriForFile throws for files outside the provider's configured paths.
            val path: Uri = FileProvider.getUriForFile(
                context,
                "it.inps.mobile.app.servizi.fileprovider",
                file
            )
            val tiffIntent = Intent(Intent.ACTION_VIEW)
            tiffIntent.setDataAndType(path, "image/*")
            tiffIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The read grant is added after the flags assignment, which would otherwise clear it.
            tiffIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(tiffIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context.applicationContext, "Nessuna applicazione per leggere i TIFF.", Toast.LENGTH_LONG).show()
            }
        }
    }

}
