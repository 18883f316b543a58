package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RisultatiDomanda(
    var NumeroDomanda: String? = null,
    var NumeroProtocollo: String? = null,
    var Codice: String? = null,
    var Descrizione: String? = null,
    var Esito: String? = null
) : Serializable
