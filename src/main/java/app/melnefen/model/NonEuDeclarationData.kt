package app.melnefen.model

import java.io.Serializable

/**
 * Dates are plain strings with no format checked here. All fields default to null, so a completely
 * empty instance is valid.
 */
data class NonEuDeclarationData(
    var issuingAuthority: String? = null,         // Autorità di rilascio
    var permitExpiryDate: String? = null,        // Data di scadenza del permesso
    var permitIssueDate: String? = null,         // Data di rilascio del permesso
    var permitNumber: String? = null,            // Numero del permesso di soggiorno
    var permitType: String? = null               // Tipo di permesso di soggiorno
) : Serializable {
    // Sovrascrive il metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // An unset field prints as "null", so permitNumber = null gives
        // "numPermessoSoggiorno=null".
        return "DatiDichiarazioneExtracomunitario(" +
               "autoritaRilascio=$issuingAuthority, " +
               "dataFineValiditaPermesso=$permitExpiryDate, " +
               "dataRilascioPermesso=$permitIssueDate, " +
               "numPermessoSoggiorno=$permitNumber, " +
               "tipoPermessoSoggiorno=$permitType)"
    }

}
