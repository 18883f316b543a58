/*
 * Same shape as Ricevuta: content type, file name and stream, all nullable.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Riepilogo(
    var contentType: String? = null,
    var nomeFile: String? = null,
    var stream: String? = null
) : Serializable
