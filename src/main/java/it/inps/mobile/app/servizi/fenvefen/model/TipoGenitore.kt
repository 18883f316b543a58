/*
 * Pairs a codice that defaults to "0" with a descrizione.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TipoGenitore(
    var codice: String? = "0",
    var descrizione: String? = null
) : Serializable {
    /**
     * Returns descrizione, or empty text when descrizione is null.
     */
    override fun toString(): String {
        return descrizione ?: ""
    }
}
