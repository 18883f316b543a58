package app.ticket

import app.model3.CassettoTicket
import bl.StringUtils
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds one CassettoTicket from a DettaglioTicket response through SAX callbacks. The parse stops
 * with a SAXException as soon as a Segnalazione element opens.
 */
class TicketDetailHandler : DefaultHandler() {

    private var currentTicket: CassettoTicket? = null
    /**
     * True between the start and end of IdQuesitiCorrelati. Inside that block an ID goes to the
     * related list, and every other field tag is ignored.
     */
    private var inRelatedIds: Boolean
    /**
     * Collects character data since the last end tag. Only endElement clears it.
     */
    private var textBuffer: StringBuilder

    private val recipientTypeTag = "TipoDestinatario"
    private val lastUpdateDateTag = "DataUltimoAggiornamento"
    private val municipalityTag = "Comune"
    private val statusTag = "Stato"
    private val matriculaTag = "Matricola"
    private val officeTag = "Sede"
    private val viewedTag = "Visualizzato"
    private val idTag = "ID"
    private val readOnlyTag = "ReadOnly"
    private val parentQuestionFiscalCodeTag = "CodiceFiscaleQuesitoPadre"
    private val parentQuestionNameTag = "NomeQuesitoPadre"
    private val parentQuestionSurnameTag = "CognomeQuesitoPadre"
    private val fiscalCodeTag = "CF"
    private val relatedIdsTag = "IdQuesitiCorrelati"
    private val firstNameTag = "NOME"
    private val lastNameTag = "COGNOME"
    private val smsAgendaTag = "SMSAgenda"
    private val protocolNumberTag = "NumeroProtocollo"
    private val emailTag = "EMAIL"
    private val sendEmailTag = "InvioEmail"
    private val phoneTag = "TELEFONO"
    private val mobileTag = "CELLULARE"
    private val faxTag = "FAX"
    private val certifiedEmailTag = "EmailCertificataPerComunicazioniDispositive"
    private val pecEmailTag = "EmailPEC"
    private val smsTag = "SMS"
    private val ticketRootTag = "DettaglioTicket"
    private val channelTag = "Canale"
    private val openingDateTag = "DataApertura"
    private val objectTag = "Oggetto"
    private val objectNoteTag = "NotaOggetto"
    private val textTag = "Testo"
    private val senderTag = "Mittente"
    private val outcomeTag = "Esito"
    private val answerTag = "Risposta"
    private val reportTag = "Segnalazione"

    /**
     * SAX may split one text node across several calls, so each chunk is appended instead of
     * assigned.
     */
    override fun characters(p0: CharArray?, p1: Int, p2: Int) {
        super.characters(p0, p1, p2)
        textBuffer.append(p0,p1,p2)
    }

    override fun endElement(
        p0: String?,
        p1: String?,
        p2: String?
    ) {
        super.endElement(p0, p1, p2)

        // p1 is the element's local name under SAX. Leaving the related block lets later ID and
        // field tags fill the ticket again.
        if (StringUtils.equals(p1, relatedIdsTag, true) && currentTicket != null) {
            inRelatedIds = false
        } else if (StringUtils.equals(p1, idTag, true)) {
            // The same ID tag names the ticket and each related entry, and the flag decides which
            // one this is.
            if (!inRelatedIds) {
                currentTicket?.idTicket = textBuffer.toString()
            } else {
                currentTicket?.relatedIds!!.add(textBuffer.toString())
            }
        } else if (StringUtils.equals(p1, channelTag, true) && !inRelatedIds) {
            currentTicket?.channel = textBuffer.toString()
        } else if (StringUtils.equals(p1, lastUpdateDateTag, true) && !inRelatedIds) {
            currentTicket?.updateDate = textBuffer.toString()
        } else if (StringUtils.equals(p1, openingDateTag, true) && !inRelatedIds) {
            currentTicket?.openingDate = textBuffer.toString()
        } else if (StringUtils.equals(p1, matriculaTag, true) && !inRelatedIds) {
            currentTicket?.registrationNumber = textBuffer.toString()
        } else if (StringUtils.equals(p1, senderTag, true) && !inRelatedIds) {
            currentTicket?.sender = textBuffer.toString()
        } else if (StringUtils.equals(p1, objectTag, true) && !inRelatedIds) {
            currentTicket?.subject = textBuffer.toString()
        } else if (StringUtils.equals(p1, statusTag, true) && !inRelatedIds) {
            currentTicket?.status = textBuffer.toString()
        } else if (StringUtils.equals(p1, protocolNumberTag, true) && !inRelatedIds) {
            currentTicket?.protocolNumber = textBuffer.toString()
        } else if (StringUtils.equals(p1, readOnlyTag, true) && !inRelatedIds) {
            currentTicket?.readOnly = textBuffer.toString()
        } else if (StringUtils.equals(p1, officeTag, true) && !inRelatedIds) {
            currentTicket?.headquarters = textBuffer.toString()
        } else if (StringUtils.equals(p1, recipientTypeTag, true) && !inRelatedIds) {
            currentTicket?.recipientType = textBuffer.toString()
        } else if (StringUtils.equals(p1, viewedTag, true) && !inRelatedIds) {
            currentTicket?.viewed = textBuffer.toString()
        } else if (StringUtils.equals(p1, outcomeTag, true) && !inRelatedIds) {
            currentTicket?.outcome = textBuffer.toString()
        } else if (StringUtils.equals(p1, municipalityTag, true) && !inRelatedIds) {
            currentTicket?.municipality = textBuffer.toString()
        } else if (StringUtils.equals(p1, firstNameTag, true) && !inRelatedIds) {
            currentTicket?.firstName = textBuffer.toString()
        } else if (StringUtils.equals(p1, lastNameTag, true) && !inRelatedIds) {
            currentTicket?.lastName = textBuffer.toString()
        } else if (StringUtils.equals(p1, mobileTag, true) && !inRelatedIds) {
            currentTicket?.mobile = textBuffer.toString()
        } else if (StringUtils.equals(p1, objectNoteTag, true) && !inRelatedIds) {
            currentTicket?.notes = textBuffer.toString()
        } else if (StringUtils.equals(p1, emailTag, true) && !inRelatedIds) {
            currentTicket?.email = textBuffer.toString()
        } else if (StringUtils.equals(p1, sendEmailTag, true) && !inRelatedIds) {
            currentTicket?.sendEmail = textBuffer.toString()
        } else if (StringUtils.equals(p1, smsAgendaTag, true) && !inRelatedIds) {
            currentTicket?.smsAgenda = textBuffer.toString()
        } else if (StringUtils.equals(p1, smsTag, true) && !inRelatedIds) {
            currentTicket?.sms = textBuffer.toString()
        } else if (StringUtils.equals(p1, faxTag, true) && !inRelatedIds) {
            currentTicket?.fax = textBuffer.toString()
        } else if (StringUtils.equals(p1, phoneTag, true) && !inRelatedIds) {
            currentTicket?.phone = textBuffer.toString()
        } else if (StringUtils.equals(p1, certifiedEmailTag, true) && !inRelatedIds) {
            currentTicket?.communicationEmail = textBuffer.toString()
        } else if (StringUtils.equals(p1, pecEmailTag, true) && !inRelatedIds) {
            currentTicket?.pecEmail = textBuffer.toString()
        } else if (StringUtils.equals(p1, fiscalCodeTag, true) && !inRelatedIds) {
            currentTicket?.fiscalCode = textBuffer.toString()
        } else if (StringUtils.equals(p1, parentQuestionNameTag, true) && !inRelatedIds) {
            currentTicket?.parentQuestionFirstName = textBuffer.toString()
        } else if (StringUtils.equals(p1, parentQuestionSurnameTag, true) && !inRelatedIds) {
            currentTicket?.parentQuestionLastName = textBuffer.toString()
        } else if (StringUtils.equals(p1, textTag, true) && !inRelatedIds) {
            currentTicket?.text = textBuffer.toString()
        } else if (StringUtils.equals(p1, parentQuestionFiscalCodeTag, true) && !inRelatedIds) {
            currentTicket?.parentFiscalCode = textBuffer.toString()
        } else if (StringUtils.equals(p1, answerTag, true) && !inRelatedIds) {
            val parsedAnswer = textBuffer.toString()
            // The reply is only filled while it is an empty string, so a later Risposta never
            // replaces one already stored.
            if (currentTicket?.reply == "") {
                currentTicket?.reply = parsedAnswer
            }
        }
        // Cleared after every end tag so the next element's text starts fresh. Start tags do not
        // clear it.
        textBuffer = StringBuilder()
    }

    override fun startElement(
        p0: String?,
        p1: String?,
        p2: String?,
        p3: Attributes?
    ) {
        super.startElement(p0, p1, p2, p3)
        // A Segnalazione element aborts the whole parse.
        if (StringUtils.equals(p1, reportTag, true)) {
            throw SAXException()
        } else if (StringUtils.equals(p1, ticketRootTag, true)) {
            // Each DettaglioTicket start replaces the ticket. Tags seen before it have no target,
            // and the safe calls skip them.
            currentTicket = CassettoTicket(null)
        } else if (StringUtils.equals(p1, relatedIdsTag, true)) {
            inRelatedIds = true
        }
    }

    init {
        inRelatedIds = false
        textBuffer = StringBuilder()
    }
}
