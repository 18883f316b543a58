package app.melnefen.model

import java.io.Serializable

/**
 * All parameters default to empty strings, so a no-argument constructor is also generated for
 * reflective creation.
 */
data class Attestation(
    var code: String = "", // Codice dell'attestazione
    var description: String = "", // Descrizione dell'attestazione
    var mandatoryEndDate: String = "" // Data di fine obbligatoria dell'attestazione
) : Serializable {
    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        return "Attestazione(codice=$code, " +
               "descrizione=$description, " +
               "dataFineObbligatoria=$mandatoryEndDate)"
    }
}
