/*
 * Turns the SAX events of a ticket-detail response into fields of currentTicket. startElement
 * creates the ticket and sets inRelatedIds, and characters accumulates text. endElement copies the
 * buffer into the field named by the closing tag and then clears it. Tags are compared with the
 * local-name argument, ignoring case. SAX passes an empty local name when namespace processing is
 * off, and then no tag matches.
 */
package app.ticket

import app.model3.TicketCassetto
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds one TicketCassetto from a DettaglioTicket response through SAX callbacks. The parse stops
 * with a SAXException as soon as a Segnalazione element opens.
 */
class TicketDetailHandler : DefaultHandler() {

    /**
     * Null until DettaglioTicket opens, and replaced by a fresh object if that tag opens again, so
     * only the last detail block is kept. After a parse stopped by the Segnalazione exception, it
     * holds the fields that closed before that point.
     */
    var currentTicket: TicketCassetto? = null
    /**
     * True from the IdQuesitiCorrelati start tag to its end tag. While it is set, ID elements are
     * collected as related ids and every other field tag is skipped.
     */
    private var inRelatedIds: Boolean
    /**
     * Never cleared on start tags, so it holds all character data reported since the previous end
     * tag, including whitespace between elements if the parser reports it.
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
     * One text node can arrive in several characters calls, so the chunks are appended and read
     * only when the element ends.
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

        // Closing the related-ids block clears the flag before any field branch runs. For example,
        // <IdQuesitiCorrelati><ID>7</ID></IdQuesitiCorrelati><ID>9</ID> adds 7 to idCorrelati and
        // then sets idTicket to 9.
        if (p1.equals(relatedIdsTag, true) && currentTicket != null) {
            inRelatedIds = false
        } else if (p1.equals(idTag, true)) {
            if (!inRelatedIds) {
                currentTicket?.idTicket = textBuffer.toString()
            } else {
                // Both currentTicket and its idCorrelati list must be non-null here, since !!
                // throws otherwise.
                currentTicket?.idCorrelati!!.add(textBuffer.toString())
            }
        } else if (p1.equals(channelTag, true) && !inRelatedIds) {
            currentTicket?.canale = textBuffer.toString()
        } else if (p1.equals(lastUpdateDateTag, true) && !inRelatedIds) {
            currentTicket?.dataAggiornamento = textBuffer.toString()
        } else if (p1.equals(openingDateTag, true) && !inRelatedIds) {
            currentTicket?.dataApertura = textBuffer.toString()
        } else if (p1.equals(matriculaTag, true) && !inRelatedIds) {
            currentTicket?.matricola = textBuffer.toString()
        } else if (p1.equals(senderTag, true) && !inRelatedIds) {
            currentTicket?.mittente = textBuffer.toString()
        } else if (p1.equals(objectTag, true) && !inRelatedIds) {
            currentTicket?.oggetto = textBuffer.toString()
        } else if (p1.equals(statusTag, true) && !inRelatedIds) {
            currentTicket?.stato = textBuffer.toString()
        } else if (p1.equals(protocolNumberTag, true) && !inRelatedIds) {
            currentTicket?.nProtocollo = textBuffer.toString()
        } else if (p1.equals(readOnlyTag, true) && !inRelatedIds) {
            currentTicket?.readOnly = textBuffer.toString()
        } else if (p1.equals(officeTag, true) && !inRelatedIds) {
            currentTicket?.sede = textBuffer.toString()
        } else if (p1.equals(recipientTypeTag, true) && !inRelatedIds) {
            currentTicket?.tipoDestinatario = textBuffer.toString()
        } else if (p1.equals(viewedTag, true) && !inRelatedIds) {
            currentTicket?.visualizzato = textBuffer.toString()
        } else if (p1.equals(outcomeTag, true) && !inRelatedIds) {
            currentTicket?.esito = textBuffer.toString()
        } else if (p1.equals(municipalityTag, true) && !inRelatedIds) {
            currentTicket?.comune = textBuffer.toString()
        } else if (p1.equals(firstNameTag, true) && !inRelatedIds) {
            currentTicket?.nome = textBuffer.toString()
        } else if (p1.equals(lastNameTag, true) && !inRelatedIds) {
            currentTicket?.cognome = textBuffer.toString()
        } else if (p1.equals(mobileTag, true) && !inRelatedIds) {
            currentTicket?.cellulare = textBuffer.toString()
        } else if (p1.equals(objectNoteTag, true) && !inRelatedIds) {
            currentTicket?.note = textBuffer.toString()
        } else if (p1.equals(emailTag, true) && !inRelatedIds) {
            currentTicket?.email = textBuffer.toString()
        } else if (p1.equals(sendEmailTag, true) && !inRelatedIds) {
            currentTicket?.invioEmail = textBuffer.toString()
        } else if (p1.equals(smsAgendaTag, true) && !inRelatedIds) {
            currentTicket?.smsAgenda = textBuffer.toString()
        } else if (p1.equals(smsTag, true) && !inRelatedIds) {
            currentTicket?.sms = textBuffer.toString()
        } else if (p1.equals(faxTag, true) && !inRelatedIds) {
            currentTicket?.fax = textBuffer.toString()
        } else if (p1.equals(phoneTag, true) && !inRelatedIds) {
            currentTicket?.telefono = textBuffer.toString()
        } else if (p1.equals(certifiedEmailTag, true) && !inRelatedIds) {
            currentTicket?.emailperComunicazioni = textBuffer.toString()
        } else if (p1.equals(pecEmailTag, true) && !inRelatedIds) {
            currentTicket?.emailPec = textBuffer.toString()
        } else if (p1.equals(fiscalCodeTag, true) && !inRelatedIds) {
            currentTicket?.cf = textBuffer.toString()
        } else if (p1.equals(parentQuestionNameTag, true) && !inRelatedIds) {
            currentTicket?.nomeQuesitoPadre = textBuffer.toString()
        } else if (p1.equals(parentQuestionSurnameTag, true) && !inRelatedIds) {
            currentTicket?.cognomeQuesitoPadre = textBuffer.toString()
        } else if (p1.equals(textTag, true) && !inRelatedIds) {
            currentTicket?.testo = textBuffer.toString()
        } else if (p1.equals(parentQuestionFiscalCodeTag, true) && !inRelatedIds) {
            currentTicket?.cfPadre = textBuffer.toString()
        } else if (p1.equals(answerTag, true) && !inRelatedIds) {
            // Risposta is stored only while risposta equals "", so the first nonempty answer
            // stays. Answers "A" then "B" leave "A", while an empty first answer lets a later one
            // fill the field.
            val parsedAnswer = textBuffer.toString()
            if (currentTicket?.risposta == "") {
                currentTicket?.risposta = parsedAnswer
            }
        }
        // Runs after every end tag, matched or not, so the next field starts collecting from here.
        textBuffer = StringBuilder()
    }

    override fun startElement(
        p0: String?,
        p1: String?,
        p2: String?,
        p3: Attributes?
    ) {
        super.startElement(p0, p1, p2, p3)
        // This check comes before any other. A SAXException thrown by a handler propagates out of
        // parse, so the caller has to catch it before reading currentTicket.
        if (p1.equals(reportTag, true)) {
            throw SAXException()
        } else if (p1.equals(ticketRootTag, true)) {
            // Field tags that close before DettaglioTicket opens find currentTicket null and are
            // dropped by the safe calls.
            currentTicket = TicketCassetto()
        } else if (p1.equals(relatedIdsTag, true)) {
            inRelatedIds = true
        }
    }

    /**
     * Gives the two properties declared without initializers their starting values. The flag
     * starts false, so ID elements outside the related block set idTicket.
     */
    init {
        inRelatedIds = false
        textBuffer = StringBuilder()
    }
}
