/*
 * Pairs code with descrizione; both default to empty, so no-argument construction works.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class LuogoVO (
    var code : String = "",
    var descrizione : String = "",
)
