package app.melnefen.model

import java.io.Serializable

/**
 * This has the same fields as ResidenceData, but data class equals also checks the class. A
 * domicile and a residence with identical values never compare equal.
 */
data class DomicileData(
    var postalCode: String = "",           // CAP (Codice di Avviamento Postale)
    var streetNumber: String = "",         // Numero civico
    var placeCode: String = "",            // Codice luogo
    var place: String = "",                // Nome del luogo
    var address: String = "",              // Indirizzo completo
    var provinceCode: String = "",         // Codice della provincia
    var province: String = ""              // Nome della provincia
) : Serializable {
    // Sovrascrive il metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // Empty defaults print as nothing after the label, for example "cap=, civico=".
        return "DatiDomicilio(" +
               "cap=$postalCode, " +
               "civico=$streetNumber, " +
               "codiceLuogo=$placeCode, " +
               "luogo=$place, " +
               "indirizzo=$address, " +
               "codiceProvincia=$provinceCode, " +
               "provincia=$province)"
    }

}
