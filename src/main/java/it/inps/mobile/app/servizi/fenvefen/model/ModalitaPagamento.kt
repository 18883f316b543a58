/*
 * Serializable codice/descrizione pair whose fields are nullable but default to empty.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ModalitaPagamento(
    var codice: String?= "",
    var descrizione: String?= ""
) : Serializable {
    /**
     * Returns descrizione, or empty when it is null, so the text is never "null".
     */
    override fun toString(): String {
        return descrizione ?: ""
    }
}
