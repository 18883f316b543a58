package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DocumentoAllegato(
    var DescrizioneBreve: String? = null,
    var DescrizioneEstesa: String? = null,
    var IdAllegato: String? = null,
    var IdDomanda: String? = null,
    var IdScheda: String? = null,
    var NomeFile: String? = null,
    var Tag: String?= null
) : Serializable
