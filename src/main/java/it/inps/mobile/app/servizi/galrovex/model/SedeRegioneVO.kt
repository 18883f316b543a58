/*
 * Holds a name, an address and two optional codes, and formats them as a label.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep

@Keep
data class SedeRegioneVO(
    var denominazione: String = "",
    var indirizzo: String = "",
    var codiceSede: String? = null,
    var idPuntoINPS: String? = null
) {

    override fun toString(): String {
        // Example: "A" and "Via B" give "A - Via B"; an empty name gives just "Via B".
        if (this.denominazione != "") {
            return this.denominazione + " - " + this.indirizzo
        } else {
            return this.indirizzo
        }
    }
}
