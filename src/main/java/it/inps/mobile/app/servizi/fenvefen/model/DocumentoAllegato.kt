/*
 * Serializable record of an attached document holding its idAllegato, idDomanda and idScheda
 * alongside short and long descriptions, file name and tag. Every field is nullable and null by
 * default.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DocumentoAllegato(
    var descrizioneBreve: String? = null,
    var descrizioneEstesa: String? = null,
    var idAllegato: String? = null,
    var idDomanda: String? = null,
    var idScheda: String? = null,
    var nomeFile: String? = null,
    var tag: String?= null
) : Serializable
