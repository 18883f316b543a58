/*
 * Builds ApplicationConsultation objects from a SAX stream. startElement clears the text buffer
 * and opens the object for the element just begun, characters appends text, and endElement stores
 * the buffered text in the current domanda. The shared inside field records which of statoDomanda,
 * evento, richiedente or minore is open, because codice, descrizione, codiceFiscale, nome, cognome
 * and dataNascita occur in more than one of them. Minors collect in minori and are attached to the
 * domanda when it closes, and the domanda then joins consultations. Tags are matched on localName,
 * which SAX leaves empty when namespace processing is off, so the parser must be namespace-aware.
 */
package app.xml7

import app.melnefen.model.Applicant
import app.melnefen.model.ApplicationConsultation
import app.melnefen.model.ApplicationStatus
import app.melnefen.model.Event
import app.melnefen.model.Minor
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the list of one's birth-benefit applications (GetElencoDomande): one
 * ApplicationConsultation per domanda, with its state, event, applicant and minors. A Segnalazione
 * element aborts the parse.
 */
class ConsultationHandler : DefaultHandler() {
    private val ELENCO_TAG = "GetElencoDomande"
    private val DOMANDA_TAG = "domanda"
    private val ERROR_TAG = "Segnalazione"
    private val ID_TAG = "idDomanda"
    private val PROTOCOLLO_TAG = "protocollo"
    private val DATA_TAG = "dataPresentazione"
    private val EMAIL_TAG = "email"
    private val CELLULARE_TAG = "cellulare"
    private val TELEFONO_TAG = "telefono"
    private val IBAN_TAG = "iban"
    private val NUM_ALLEGATI_TAG = "numeroAllegati"
    private val PDF_TAG = "pdfDisponibili"
    private val DETTAGLIO_TAG = "dettaglioDisponibile"
    private val STATO_TAG = "statoDomanda"
    private val EVENTO_TAG = "evento"
    private val RICHIEDENTE_TAG = "richiedente"
    private val MINORE_TAG = "minore"
    private val CODICE_TAG = "codice"
    private val DESCRIZIONE_TAG = "descrizione"
    private val CODICE_FISCALE_TAG = "codiceFiscale"
    private val NOME_TAG = "nome"
    private val COGNOME_TAG = "cognome"
    private val DATA_NASCITA_TAG = "dataNascita"
    /**
     * Text of the element being read; it is replaced at each start tag so it never mixes the text
     * of siblings.
     */
    private var sb: StringBuilder? = null
    /**
     * The domanda being built; it is null outside a domanda, which makes endElement ignore every
     * tag there.
     */
    private var domanda: ApplicationConsultation? = null
    /**
     * Minors of the current domanda, begun afresh at each domanda so they never carry over to the
     * next.
     */
    private var minori: ArrayList<Minor>? = null
    private var minore: Minor? = null
    // The element whose codice/descrizione or names are being read.
    private var inside: String? = null

    /**
     * The applications read, or null when the response held no GetElencoDomande.
     */
    var consultations: ArrayList<ApplicationConsultation>? = null
        private set

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // A fresh buffer per start tag means a closing leaf sees only its own text.
        sb = StringBuilder()
        when {
            // A Segnalazione anywhere ends the parse with a message-less SAXException that reaches
            // the caller of parse; consultations keeps whatever was filed before it.
            localName.equals(ERROR_TAG, true) -> throw SAXException()
            // Without this element consultations stays null, and the null-safe add drops every
            // closed domanda.
            localName.equals(ELENCO_TAG, true) -> consultations = ArrayList()
            localName.equals(DOMANDA_TAG, true) -> {
                domanda = ApplicationConsultation()
                minori = ArrayList()
            }
            // These branches also set inside, so the codice or name tags that follow are routed to
            // the right object.
            localName.equals(STATO_TAG, true) -> {
                domanda?.applicationStatus = ApplicationStatus()
                inside = STATO_TAG
            }
            localName.equals(EVENTO_TAG, true) -> {
                domanda?.event = Event()
                inside = EVENTO_TAG
            }
            localName.equals(RICHIEDENTE_TAG, true) -> {
                domanda?.applicant = Applicant()
                inside = RICHIEDENTE_TAG
            }
            // The Minor is not tied to the domanda here; it is added to minori only when minore
            // closes.
            localName.equals(MINORE_TAG, true) -> {
                minore = Minor()
                inside = MINORE_TAG
            }
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        val text = sb.toString()
        // Tags outside a domanda change nothing, including the closing GetElencoDomande.
        val d = domanda ?: return
        when {
            localName.equals(ID_TAG, true) -> d.applicationId = text
            localName.equals(PROTOCOLLO_TAG, true) -> d.protocol = text
            localName.equals(DATA_TAG, true) -> d.submissionDate = text
            localName.equals(EMAIL_TAG, true) -> d.email = text
            localName.equals(CELLULARE_TAG, true) -> d.mobilePhone = text
            localName.equals(TELEFONO_TAG, true) -> d.phone = text
            localName.equals(IBAN_TAG, true) -> d.iban = text
            localName.equals(NUM_ALLEGATI_TAG, true) -> d.numAttachments = text
            localName.equals(PDF_TAG, true) -> d.pdfAvailable = text
            localName.equals(DETTAGLIO_TAG, true) -> d.detailAvailable = text
            // Example: <evento><codice>X</codice></evento> sets inside to evento, so the closing
            // codice stores X in d.event.code. With inside null or richiedente, the codice is
            // dropped.
            localName.equals(CODICE_TAG, true) -> when (inside) {
                STATO_TAG -> d.applicationStatus?.code = text
                EVENTO_TAG -> d.event?.code = text
            }
            localName.equals(DESCRIZIONE_TAG, true) -> when (inside) {
                STATO_TAG -> d.applicationStatus?.description = text
                EVENTO_TAG -> d.event?.description = text
            }
            // Personal tags go to the applicant or to the current minor depending on inside;
            // outside both they are ignored.
            localName.equals(CODICE_FISCALE_TAG, true) -> when (inside) {
                RICHIEDENTE_TAG -> d.applicant?.taxCode = text
                MINORE_TAG -> minore?.taxCode = text
            }
            localName.equals(NOME_TAG, true) -> when (inside) {
                RICHIEDENTE_TAG -> d.applicant?.firstName = text
                MINORE_TAG -> minore?.firstName = text
            }
            localName.equals(COGNOME_TAG, true) -> when (inside) {
                RICHIEDENTE_TAG -> d.applicant?.surname = text
                MINORE_TAG -> minore?.surname = text
            }
            localName.equals(DATA_NASCITA_TAG, true) -> when (inside) {
                RICHIEDENTE_TAG -> d.applicant?.birthDate = text
                MINORE_TAG -> minore?.birthDate = text
            }
            // Closing minore files the minor and clears inside, so later personal tags no longer
            // reach it.
            localName.equals(MINORE_TAG, true) -> {
                minore?.let { minori?.add(it) }
                inside = null
            }
            localName.equals(STATO_TAG, true) || localName.equals(EVENTO_TAG, true) ||
                localName.equals(RICHIEDENTE_TAG, true) -> inside = null
            // The minors list is handed over as is, then domanda is cleared so tags between
            // domande are ignored.
            localName.equals(DOMANDA_TAG, true) -> {
                d.minorsList = minori
                consultations?.add(d)
                domanda = null
            }
        }
    }
}
