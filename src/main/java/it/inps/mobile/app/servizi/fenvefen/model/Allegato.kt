/*
 * Serializable attachment with tag, content type, file name and stream text, all defaulting to
 * empty strings.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Allegato(
    var tag: String = "",
    var contentType: String = "",
    var nomeFile:String = "",
    var stream: String = "",
) : Serializable
