package app.melnefen.model

import java.io.Serializable

/**
 * maxAttachments and maxAttachmentSize are strings, so callers must parse them. Every field starts
 * as null, and any parsing has to handle that.
 */
data class ApplicationSubmission(
    var maxAttachmentSize: String? = null, // Dimensione massima degli allegati
    var outcome: String? = null, // Esito dell'invio della domanda
    var applicationId: String? = null, // Identificativo della domanda
    var postConfirmMessage: String? = null, // Messaggio post conferma
    var attachMessage: String? = null, // Messaggio relativo agli allegati
    var pdfMessage: String? = null, // Messaggio relativo al PDF
    var maxAttachments: String? = null, // Numero massimo di allegati consentiti
    var pdfAvailable: String? = null // Disponibilità del PDF
) : Serializable {
    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // The labels differ from the property names, for example postConfirmMessage prints as
        // "messaggioPostConferma".
        return "InvioDomanda(dimensioneMaxAllegato=$maxAttachmentSize, " +
               "esito=$outcome, " +
               "idDomanda=$applicationId, " +
               "messaggioPostConferma=$postConfirmMessage, " +
               "messaggioAllegazione=$attachMessage, " +
               "messaggioPdf=$pdfMessage, " +
               "numeroMaxAllegati=$maxAttachments, " +
               "pdfDisponibili=$pdfAvailable)"
    }
}
