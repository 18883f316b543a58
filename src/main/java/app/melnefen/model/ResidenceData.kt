package app.melnefen.model

import java.io.Serializable

/**
 * Neither this type nor DomicileData converts to the other. Moving data between them needs
 * field-by-field assignment.
 */
data class ResidenceData(
    var postalCode: String = "",           // CAP della residenza
    var streetNumber: String = "",         // Numero civico della residenza
    var placeCode: String = "",            // Codice del luogo della residenza
    var place: String = "",                // Nome del luogo della residenza
    var address: String = "",              // Indirizzo completo della residenza
    var provinceCode: String = "",         // Codice della provincia della residenza
    var province: String = ""              // Nome della provincia della residenza
) : Serializable {
    // Sovrascrive il metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // These labels match DomicileData's toString exactly. Only the "DatiResidenza" prefix
        // tells the two apart in printed output.
        return "DatiResidenza(" +
               "cap=$postalCode, " +
               "civico=$streetNumber, " +
               "codiceLuogo=$placeCode, " +
               "luogo=$place, " +
               "indirizzo=$address, " +
               "codiceProvincia=$provinceCode, " +
               "provincia=$province)"
    }

}
