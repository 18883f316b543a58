/*
 * Wraps one nullable verificaCodiceFiscaleApp string, null until assigned.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep

@Keep
data class EsitoVerificaCFVO(
    var verificaCodiceFiscaleApp: String? = null
)
