/*
 * Holds three nullable strings, each defaulting to null, so no-argument construction works.
 */
package it.inps.mobile.app.servizi.pridevio.model

import androidx.annotation.Keep

@Keep
data class GiudizioVO(
    var descrizione: String? = null,
    var idGiudizio: String? = null,
    var codice: String? = null
)
