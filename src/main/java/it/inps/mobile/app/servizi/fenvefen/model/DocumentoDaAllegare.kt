/*
 * Serializable description of a document still to attach, with all fields null by default;
 * maxFileSize is a nullable String, so any size check must parse it first.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DocumentoDaAllegare(
    var descrizioneTag: String? = null,
    var maxFileSize: String? = null,
    var nota1: String? = null,
    var nota2: String? = null,
    var tagDocumento: String? = null
) : Serializable
