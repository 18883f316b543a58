package app.melnefen.model

import java.io.Serializable

/**
 * Java serialization succeeds only if every non-null nested value (applicant, competentOffice,
 * applicationStatus, paymentModeType and the minorsList instance) is itself Serializable. minors
 * and minorsList are separate properties, and neither is derived from the other here. Since equals
 * and hashCode cover every property, mutating an instance held in a hash-based collection leaves
 * it under a stale hash.
 */
data class ApplicationConsultation(
    var mobilePhone: String? = null, // Numero di cellulare
    var submissionDate: String? = null, // Data di presentazione della domanda
    val nonEuDeclarationData: NonEuDeclarationData? = null, // Dati dichiarazione extracomunitario
    var detailAvailable: String? = null, // Indica se il dettaglio è disponibile
    var email: String? = null, // Indirizzo email
    var event: Event? = null, // Evento associato alla domanda
    var coOwnerFlag: String? = null, // Flag cointestato
    var legalDeclarationFlag: String? = null, // Flag dichiarazioni di legge
    var iban: String? = null, // Codice IBAN
    var applicationId: String? = null, // ID della domanda
    var generalDeclarationMessage: String? = null, // Messaggio riassuntivo delle dichiarazioni generali
    var applicationStatusMessage: String? = null, // Messaggio riassuntivo dello stato della domanda
    val minors: String? = null, // Minori associati alla domanda
    var numAttachments: String? = null, // Numero di allegati
    var pdfAvailable: String? = null, // Indica se i PDF sono disponibili
    var protocol: String? = null, // Protocollo della domanda
    var applicant: Applicant? = null, // Richiedente
    var competentOffice: CompetentOffice? = null, // Sede di competenza
    var applicationStatus: ApplicationStatus? = null, // Stato della domanda
    var phone: String? = null, // Numero di telefono
    var paymentModeType: PaymentModeType? = null, // Tipo di modalità di pagamento
    var minorsList: List<Minor>? = null // Lista dei minori
) : Serializable {
    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // Every field is printed, with nested objects shown through their own toString, and an
        // unset field prints as "null". A property added to the constructor must also be added
        // here to appear.
        return "ConsultaDomande(cellulare=$mobilePhone, " +
               "dataPresentazioneDomanda=$submissionDate, " +
               "datiDichiarazioneExtracomunitario=$nonEuDeclarationData, " +
               "dettaglioDisponibile=$detailAvailable, " +
               "email=$email, " +
               "evento=$event, " +
               "flagCointestato=$coOwnerFlag, " +
               "flagDichiarazioniLegge=$legalDeclarationFlag, " +
               "iban=$iban, " +
               "idDomanda=$applicationId, " +
               "messaggioRiassuntivoDichGenerali=$generalDeclarationMessage, " +
               "messaggioRiassuntivoDalreNex=$applicationStatusMessage, " +
               "minori=$minors, " +
               "numeroAllegati=$numAttachments, " +
               "pdfDisponibili=$pdfAvailable, " +
               "protocollo=$protocol, " +
               "richiedente=$applicant, " +
               "sedeCompetenza=$competentOffice, " +
               "dalreNex=$applicationStatus, " +
               "telefono=$phone, " +
               "tipoModalitaPagamento=$paymentModeType, " +
               "listaMinori=$minorsList)"
    }
}
