/*
 * Three mutable strings, empty by default; data-class equality compares id, descrizione and
 * arcatel together.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class RecapitoTelefonoVO(
    var id : String = "",
    var descrizione : String = "",
    var arcatel : String = ""
)
