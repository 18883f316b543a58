/*
 * Holds one request's details as nullable strings that all default to null; Serializable lets it
 * travel in a Bundle or Intent extra.
 */
package it.inps.mobile.app.servizi.dalrenex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DettaglioDomandaVO(
    var dataPresentazione: String? = null,
    var descrizioneObiettivo: String? = null,
    var progIstanza: String? = null,
    var codiceObiettivo: String? = null,
    var codiceFiscale: String? = null,
    var codiceStato: String? = null,
    var codiceSede: String? = null,
    var descrizioneSede: String? = null,
    var codiceProcedura: String? = null,
    var numProtocollo: String? = null,
    var codDomus: String? = null
) : Serializable
