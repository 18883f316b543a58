/*
 * Holds a file's content type, name and stream as nullable strings.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Ricevuta(
    var contentType: String? = null,
    var nomeFile: String? = null,
    var stream: String? = null
) : Serializable
