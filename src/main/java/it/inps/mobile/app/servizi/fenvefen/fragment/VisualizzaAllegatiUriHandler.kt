/*
 * Handles a document Uri, and does nothing when it is null. Otherwise it measures the size, and
 * under 2048 KB reads the stream, Base64-encodes it and starts an AllegatoUploadTask for
 * fragment.schedaFiglio. The task carries a DocumentoSelezionato built from the display name, mime
 * type and encoded content. Larger documents produce only the mes_peso_superato toast.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.net.Uri
import android.util.Base64
import android.util.Log
import android.widget.Toast
import com.google.android.gms.internal.vision.w_2
import it.inps.mobile.app.servizi.fenvefen.model.DocumentoSelezionato
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Uploads the chosen document if it is below the size limit. */
class VisualizzaAllegatiUriHandler(
    val fragment: VisualizzaAllegatiFragment
) : Lambda<Unit>(1), Function1<Uri?, Unit> {

    override operator fun invoke(uri: Uri?) {
        if (uri != null) {
            val activity = fragment.requireActivity()
            // Size in KB
            val sizeKb = t3.c_2(
                    activity, uri).a() / 1024
            val logTag = fragment.logTag
            Log.i(logTag, "selectedDocSize: $sizeKb")
            // The comparison is strict, so a size of exactly 2048 is rejected.
            if (sizeKb < 2048) {
                fragment.requireActivity().contentResolver
                        .openInputStream(uri).use { stream ->
                            val b64 = Base64.encodeToString(
                                    stream?.let { w_2.W(it) }, 2)
                            Log.i(logTag, "Doc B64: $b64")
                            val nome = t3.b_2.b(
                                    activity, uri, "_display_name") ?: ""
                            var mimeType = t3.b_2.b(activity, uri,
                                    "mime_type")
                            // A directory mime type is treated as unknown. Together with a missing
                            // type, it ends up as an empty string in tipo.
                            if ("vnd.android.document/directory" == mimeType) {
                                mimeType = null
                            }
                            val tipo = mimeType ?: ""
                            val documento = DocumentoSelezionato(
                                    nome, "", tipo, b64)
                            // The task is started inside use, and the stream is closed when this
                            // block returns.
                            fragment.AllegatoUploadTask(
                                    documento, fragment.schedaFiglio).execute()
                        }
            } else {
                Toast.makeText(fragment.requireActivity(),
                        fragment.getString(R.string.mes_peso_superato), 0).show()
            }
        }
    }
}
