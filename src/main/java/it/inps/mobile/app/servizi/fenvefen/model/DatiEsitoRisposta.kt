/*
 * Serializable holder for codice, descrizione and esito, all nullable and null by default.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DatiEsitoRisposta(
    var codice: String? = null,
    var descrizione: String? = null,
    var esito: String? = null
) : Serializable
