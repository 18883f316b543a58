/*
 * Writes a base64 document to private storage and hands a content URI for it to a chooser of
 * viewing apps. The file is shared through FileProvider with a read grant, not by its path.
 */
package app.fenvefen.ui

import android.content.Intent
import android.util.Base64
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.tablet.R
import java.io.File

/**
 * Saves a document that the service sent as base64 text (stream) in the folder cartella of the
 * app's private files, named nomeFile plus estensione, and offers it to the apps that open it.
 * Called with the receipt and the summary of an application.
 */
fun FragmentActivity.saveDocumentToFile(stream: String?, cartella: String, estensione: String, nomeFile: String) {
    val dir = File(filesDir, cartella)
    // mkdirs returns false when the folder already exists. writeBytes then replaces any file with
    // the same name.
    dir.mkdirs()
    val file = File(dir, nomeFile + estensione)
    // Base64.decode throws IllegalArgumentException on text that is not valid base64, so nothing
    // is written.
    file.writeBytes(Base64.decode(stream ?: "", Base64.DEFAULT))
    val uri = FileProvider.getUriForFile(this, "it.inps.mobile.app.servizi.fileprovider", file)
    // Any other extension, including one without the leading dot, gets image/jpeg.
    val tipo = if (estensione == ".pdf") "application/pdf" else if (estensione == ".png") "image/png" else "image/jpeg"
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(uri, tipo)
    // Without this grant, the chosen app could not read the content URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, getString(R.string.apri_con)))
}
