/*
 * Carries file name, tag, content type and stream as non-null strings defaulting to empty.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DocumentoSelezionato(
    var fileName: String = "",
    var docTag: String = "",
    var contentType: String = "",
    var stream: String = ""
) : Serializable
