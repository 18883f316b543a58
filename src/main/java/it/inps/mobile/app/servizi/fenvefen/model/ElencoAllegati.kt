package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * All fields are nullable and default to null, so absent values stay null.
 */
@Keep
data class ElencoAllegati (
    var DescrizioneBreve: String? = null,
    var DescrizioneEstesa: String? = null,
    var IdAllegato: String?  = null,
    var IdDomanda: String? = null,
    var IdMaster: String? = null,
    var IdScheda: String? = null,
    var NomeFile: String? = null,
    var Tag: String? =  null
) : Serializable
