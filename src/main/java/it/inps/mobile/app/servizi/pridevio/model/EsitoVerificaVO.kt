/*
 * Pairs a codice with a descrizione, both nullable strings defaulting to null.
 */
package it.inps.mobile.app.servizi.pridevio.model

import androidx.annotation.Keep

@Keep
data class EsitoVerificaVO(
    var codice: String? = null,
    var descrizione: String? = null
)
