package app.melnefen.model

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so a Minor with no data at all can exist.
 * birthDate is a free-form string that nothing here validates.
 */
data class Minor(

    var taxCode: String? = null,                // Codice fiscale del minore
    var surname: String? = null,                // Cognome del minore
    var birthDate: String? = null,              // Data di nascita del minore
    var birthPlace: String? = null,             // Luogo di nascita del minore
    var firstName: String? = null,              // Nome del minore
    var birthProvince: String? = null,          // Provincia di nascita del minore
    var sex: String? = null,                    // Sesso del minore
    var validationType: String? = null          // Tipo di validazione associato al minore
) : Serializable {
    // Sovrascrive il metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // The labels are fixed text, and a property added to the constructor must also be added
        // here to appear.
        return "Minore(codiceFiscale=$taxCode, " +
               "cognome=$surname, " +
               "dataNascita=$birthDate, " +
               "luogoNascita=$birthPlace, " +
               "nome=$firstName, " +
               "provNascita=$birthProvince, " +
               "sesso=$sex, " +
               "tipoValidazione=$validationType)"
    }

    /** Name and tax code under the names of the minors' labels (surname,name fiscalCode). */
    val name: String? get() = firstName
    val fiscalCode: String? get() = taxCode

}
