/*
 * Holds five nullable strings, each of which stays null unless it is set.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The Keep annotation stops code shrinking from renaming or removing this class.
 */
@Keep
data class RisultatiDomanda(
    var numeroDomanda: String? = null,
    var numeroProtocollo: String? = null,
    var codice: String? = null,
    var descrizione: String? = null,
    var esito: String? = null
) : Serializable
