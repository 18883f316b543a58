package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep

/**
 * Not Serializable. Equality still compares comune, but toString returns only that string.
 */
@Keep
data class ComuneVO(
    var comune: String = ""
) {
    // Shown directly as the label of the municipality
    override fun toString(): String = comune
}
