/*
 * Keeps the state of one birth-benefit application in companion-object fields that outlive any
 * single screen: the MelneFenSummary being filled in, four attachment counters, the declarations
 * flag and the requirements check state. Each counter has several alias properties that read and
 * write the same backing field. The summary, submission and requirements views are wrappers built
 * afresh on each read around the current MelneFenSummary, so a write through any of them lands in
 * that one object. Nothing here resets this state; it lasts as long as the process.
 */
package app.britefen

import android.app.Dialog
import app.base.SecureCacheFragment
import app.melnefen.model.Applicant
import app.melnefen.model.MelneFenSummary

/**
 * Base of the birth-benefit application screens (britefen). The application being filled in and
 * the attachment counters live here, shared by every step of the flow.
 */
abstract class BaseFragment : SecureCacheFragment() {

    /** Shows a dialog built by the screen. */
    fun showDialog(dialog: Dialog) = dialog.show()

    companion object {
        /**
         * The application being filled in: each step writes its part, the summary and the
         * submission read it all.
         */
        @JvmField
        var melneFenSummary = MelneFenSummary()

        /** Attachments chosen on the attachments screen. */
        @JvmField
        var allegatiCaricati = 0

        /** Attachments sent to the server. */
        @JvmField
        var allegatiTrasmessi = 0

        /** Attachments whose upload failed. */
        @JvmField
        var allegatiNonTrasmessi = 0

        /** Attachments to send in all. */
        @JvmField
        var allegatiTotali = 0

        // The same four counters under the names the screens and their listeners use.
        var numAllegatiSelezionati: Int
            get() = allegatiCaricati
            set(value) { allegatiCaricati = value }
        // RETRY_COUNT, firstCounter and attachmentCount, like numAllegatiSelezionati, all read and
        // write allegatiCaricati: setting RETRY_COUNT to 3 makes attachmentCount and
        // numAllegatiSelezionati read 3.
        var RETRY_COUNT: Int
            get() = allegatiCaricati
            set(value) { allegatiCaricati = value }
        var firstCounter: Int
            get() = allegatiCaricati
            set(value) { allegatiCaricati = value }
        var attachmentCount: Int
            get() = allegatiCaricati
            set(value) { allegatiCaricati = value }
        // numAllegatiTrasmessi, ATTEMPT_COUNT and secondCounter all read and write
        // allegatiTrasmessi.
        var numAllegatiTrasmessi: Int
            get() = allegatiTrasmessi
            set(value) { allegatiTrasmessi = value }
        var ATTEMPT_COUNT: Int
            get() = allegatiTrasmessi
            set(value) { allegatiTrasmessi = value }
        var secondCounter: Int
            get() = allegatiTrasmessi
            set(value) { allegatiTrasmessi = value }
        // numAllegatiDaTrasmettere, ERROR_COUNT, thirdCounter and totalAttachmentCount all read
        // and write allegatiNonTrasmessi, so incrementing one of them increments all four.
        var numAllegatiDaTrasmettere: Int
            get() = allegatiNonTrasmessi
            set(value) { allegatiNonTrasmessi = value }
        var ERROR_COUNT: Int
            get() = allegatiNonTrasmessi
            set(value) { allegatiNonTrasmessi = value }
        var thirdCounter: Int
            get() = allegatiNonTrasmessi
            set(value) { allegatiNonTrasmessi = value }
        var totalAttachmentCount: Int
            get() = allegatiNonTrasmessi
            set(value) { allegatiNonTrasmessi = value }
        // numMaxAllegati, PENDING_COUNT and fourthCounter all read and write allegatiTotali.
        var numMaxAllegati: Int
            get() = allegatiTotali
            set(value) { allegatiTotali = value }
        var PENDING_COUNT: Int
            get() = allegatiTotali
            set(value) { allegatiTotali = value }
        var fourthCounter: Int
            get() = allegatiTotali
            set(value) { allegatiTotali = value }

        /**
         * Flags of the application in progress: flag is "S" once the legal declarations have all
         * been accepted.
         */
        @JvmField
        val session = Session()

        /** Set by the requirements step's checkbox listeners, cleared when its view is built. */
        @JvmField
        val sharedState = CheckState()

        /** The application in progress under the summary screen's names. */
        val summary: RiepilogoDomanda
            get() = RiepilogoDomanda(melneFenSummary)

        /** The application in progress as the contact step fills it. */
        val formData: MelneFenSummary
            get() = melneFenSummary

        /** The application in progress under the submission's names. */
        val datiDomanda: DatiDomandaInvio
            get() = DatiDomandaInvio(melneFenSummary)

        /** The application in progress under the general-requirements step's names. */
        val domanda: RequisitiDomanda
            get() = RequisitiDomanda(melneFenSummary)
    }

    /**
     * Holds the declarations flag as a String, "N" until set; LawDeclarationFragment puts it back
     * to "N" each time that step is created.
     */
    class Session {
        var flag: String = "N"
    }

    /** Whether the user has changed a box of the general-requirements step since its view was built. */
    class CheckState {
        /**
         * Starts false when the process starts; the shared instance is a val and never replaced,
         * only its flag changes.
         */
        var flag: Boolean = false
    }
}

/**
 * The application in progress as the summary screen reads it: the same MelneFenSummary under the
 * names of the summary's rows.
 */
class RiepilogoDomanda(private val s: MelneFenSummary) {
    /**
     * Wraps only the description, copied when tipoAttestazione is read; it does not follow later
     * changes to the attestation.
     */
    class TipoAttestazione(val descrizione: String)

    /**
     * Italian read-only names and English read-write names reach the same fields: cognome and
     * surname both read s.surname, so a write to surname shows through cognome at once.
     */
    val sede get() = s.inpsOffice
    var surname: String
        get() = s.surname
        set(value) { s.surname = value }
    var firstName: String
        get() = s.firstName
        set(value) { s.firstName = value }
    var taxCode: String
        get() = s.taxCode
        set(value) { s.taxCode = value }
    val cognome get() = s.surname
    val nome get() = s.firstName
    val codiceFiscale get() = s.taxCode
    val telefono get() = s.phone
    val cellulare get() = s.mobile
    var email: String
        get() = s.email
        set(value) { s.email = value }
    /** The contact step's fields and the chosen minors, as the dialog dispatcher writes them. */
    var phone: String
        get() = s.phone
        set(value) { s.phone = value }
    var mobile: String
        get() = s.mobile
        set(value) { s.mobile = value }
    /**
     * minorLabels and listaMinori both read childrenNames, while minors reads children.
     */
    var minorLabels: ArrayList<String>
        get() = s.childrenNames
        set(value) { s.childrenNames = value }
    var minors: List<app.melnefen.model.Minor>
        get() = s.children
        set(value) { s.children = value }
    val dichiarazioneResidenza get() = s.isResident
    val cittadinanza get() = s.isEuCitizen
    val gravidanza get() = s.isMonthCompleted
    val dataPresuntoParto get() = s.childBirthDate
    val certificazioneGravidanza get() = s.pregnancyCertification
    val numero get() = s.certificationNumber
    /**
     * Builds a new TipoAttestazione on each read, so two reads give distinct objects holding the
     * description of that moment.
     */
    val tipoAttestazione get() = TipoAttestazione(s.attestation.description)
    val numeroAttestazione get() = s.attestationNumber
    val autorita get() = s.attestationAuthority
    val termineValidita get() = s.validityDeadline
    val dataRilascio get() = s.residencePermitIssueDate
    val modalitaPagamento get() = s.paymentMethod
    val pagamentoIban get() = s.isIbanRequired
    var iban: String
        get() = s.iban
        set(value) { s.iban = value }

    // The payment step writes these.
    var paymentMethod: String
        get() = s.paymentMethod
        set(value) { s.paymentMethod = value }
    /**
     * These setters write into the shared summary, so the submission's iban and modalitaPagamento
     * (built from paymentMode) see the new values on their next read.
     */
    var isIbanRequired: Boolean
        get() = s.isIbanRequired
        set(value) { s.isIbanRequired = value }
    var paymentMode: app.melnefen.model.PaymentModeType
        get() = s.paymentMode
        set(value) { s.paymentMode = value }
    var jointFlag: String
        get() = s.jointFlag
        set(value) { s.jointFlag = value }
    val listaMinori get() = s.childrenNames
}

/**
 * The application in progress as the submission sends it: the same MelneFenSummary under the
 * names of the request's parameters.
 */
class DatiDomandaInvio(private val s: MelneFenSummary) {
    /**
     * A code, description and value triple built anew on each read; its fields are vals, so it is
     * a snapshot that cannot write back.
     */
    class Codifica(val codice: String?, val descrizione: String?, val valore: String)

    /**
     * Wraps the applicant passed in, so a Richiedente obtained before the applicant setter
     * replaces it keeps reading the old applicant.
     */
    class Richiedente(private val a: Applicant) {
        val cittadinanza get() = a.citizenship
        val codiceLuogoNascita get() = a.birthPlaceCode
        val descrizioneLuogoNascita get() = a.birthPlace
        val dataNascita get() = a.birthDate
        val codiceProvinciaNascita get() = a.birthProvinceCode
        val descrizioneProvinciaNascita get() = a.birthProvince
        val sesso get() = a.sex
        val tipoValidazione get() = a.validationType
        val residenza get() = a.residence
        val sediCompetenza get() = a.competentOffice
    }

    val cellulare get() = s.mobile
    val telefono get() = s.phone
    val email get() = s.email
    val flagCointestato get() = s.jointFlag
    val flagDichiarazioniLegge get() = s.declarationsFlag
    /**
     * The event and payment-mode codings send an empty valore; the certificate coding repeats its
     * description as valore and the permit type uses mandatoryEndDate.
     */
    val evento get() = Codifica(s.pregnancyEvent.code, s.pregnancyEvent.description, "")
    val dataPresuntaParto get() = s.childBirthDate
    val numeroCertificato get() = s.certificationNumber
    val certificatoGravidanza get() = Codifica(s.pregnancyCertificationMode.code, s.pregnancyCertificationMode.description, s.pregnancyCertificationMode.description)
    val minori get() = s.children
    val modalitaPagamento get() = Codifica(s.paymentMode.code, s.paymentMode.description, "")
    val iban get() = s.iban
    val autoritaRilascioAttestato get() = s.attestationAuthority
    val dataFineValiditaPermessoSoggiorno get() = s.validityDeadline
    val dataRilascioPermessoSoggiorno get() = s.residencePermitIssueDate
    val numPermessoSoggiorno get() = s.attestationNumber
    val tipoPermessoSoggiorno get() = Codifica(s.attestation.code, s.attestation.description, s.attestation.mandatoryEndDate)
    /**
     * Each read wraps whatever s.applicant is at that moment.
     */
    val richiedente get() = Richiedente(s.applicant)
    /** The applicant as the first step loads it. */
    var applicant: Applicant
        get() = s.applicant
        set(value) { s.applicant = value }
    val cognome get() = s.surname
    val nome get() = s.firstName
    /**
     * Passes isEuCitizen through unchanged, the String the requirements step writes.
     */
    val flagComunitario get() = s.isEuCitizen
}

/**
 * The application in progress as the general-requirements step writes it: the same MelneFenSummary
 * under that step's names (resident in Italy, monthly filling, EU citizen "S"/"N", the event).
 */
class RequisitiDomanda(private val s: MelneFenSummary) {
    /**
     * The requirements step writes through these setters, so the summary's dichiarazioneResidenza,
     * gravidanza and cittadinanza read back the same values.
     */
    var neSonoInCostaRica: Boolean
        get() = s.isResident
        set(value) { s.isResident = value }
    var compilazioneMensile: Boolean
        get() = s.isMonthCompleted
        set(value) { s.isMonthCompleted = value }
    /**
     * Kept as a String, unlike the two Boolean requirements above; the submission sends it
     * unchanged as flagComunitario.
     */
    var cittadinoEuropeo: String
        get() = s.isEuCitizen
        set(value) { s.isEuCitizen = value }
    var evento: app.melnefen.model.Event
        get() = s.pregnancyEvent
        set(value) { s.pregnancyEvent = value }
}
