/*
 * Carries an outcome, a protocol number and a request id, each defaulting to empty.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class EsitoProtocolloVO(
    var esito: String = "",
    var protocollo: String = "",
    var idRichiesta: String = ""
) { }
