/*
 * Serializable record of eight nullable string fields, all null by default, so readers must handle
 * null for each field.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ElencoAllegati (
    var descrizioneBreve: String? = null,
    var descrizioneEstesa: String? = null,
    var idAllegato: String?  = null,
    var idDomanda: String? = null,
    var idMaster: String? = null,
    var idScheda: String? = null,
    var nomeFile: String? = null,
    var tag: String? =  null
) : Serializable
