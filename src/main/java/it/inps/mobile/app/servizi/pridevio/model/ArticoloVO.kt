package it.inps.mobile.app.servizi.pridevio.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One article-4 group (WsGruppoOmissisArticolo4): its description and the identifier sent in
 * the Art4 parameter.
 */
@Keep
data class ArticoloVO(
    var descrizione: String? = null,
    var idArticolo: String? = null
) : Serializable
