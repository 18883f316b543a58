/*
 * Holds nome and siglaProvincia as mutable strings, both empty by default.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class InfoComuneVO(
    var nome : String = "",
    var siglaProvincia : String = ""
)
