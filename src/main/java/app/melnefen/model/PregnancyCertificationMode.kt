package app.melnefen.model

import java.io.Serializable

/**
 * requiredCertificateNumber is text, not a number. It is a non-null String defaulting to empty, so
 * an unset value is "" rather than null.
 */
data class PregnancyCertificationMode(
    var code: String = "", // Codice della modalità di certificazione
    var requiredCertificateNumber: String = "", // Numero del certificato obbligatorio
    var description: String = "" // Descrizione della modalità di certificazione
) : Serializable {
    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        return "ModalitaCertificazioneGravidanza(codice=$code, " +
               "numeroCertificatoObbligatorio=$requiredCertificateNumber, " +
               "descrizione=$description)"
    }
}
