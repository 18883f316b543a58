/*
 * Parses a ticket-list response with SAX into the public tickets list. Each start tag replaces
 * textBuffer, so when a leaf element closes the buffer holds exactly its text. A Ticket start
 * makes a fresh currentTicket, leaf end tags copy text into its fields, and the Ticket end tag
 * appends it. Opening Segnalazione throws SAXException, which stops the parse and leaves only the
 * tickets already closed in the list.
 */
package app.ticket

import app.model3.TicketCassetto
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects one TicketCassetto per Ticket element of a list response, in document order.
 */
class TicketListHandler: DefaultHandler() {

    /**
     * Filled in the order Ticket elements close and never cleared, so an instance used for a
     * second parse keeps appending to the same list.
     */
    val tickets: ArrayList<TicketCassetto> = ArrayList()
    private var textBuffer: StringBuilder? = null
    /**
     * Null until the first Ticket opens, so fields that close before then are dropped by the safe
     * calls.
     */
    private var currentTicket: TicketCassetto? = null
    private val sedeTag = "Sede"
    private val statoTag = "Stato"
    private val ticketTag = "Ticket"
    private val matricolaTag = "Matricola"
    private val mittenteTag = "Mittente"
    private val idTag = "ID"
    private val visualizzatoTag = "Visualizzato"
    private val reportTag = "Segnalazione"
    private val readOnlyTag = "ReadOnly"
    private val canaleTag = "Canale"
    private val dataAperturaTag = "DataApertura"
    private val dataUltimoAgg = "DataUltimoAggiornamento"
    private val oggettoTag = "Oggetto"
    private val numeroProtTag = "NumeroProtocollo"
    private val pecEmailTag = "EmailPEC"
    private val textTag = "Testo"
    private val outcomeTag = "Esito"
    private val recipientTypeTag = "TipoDestinatario"

    override fun startElement(
        p0: String?,
        p1: String?,
        p2: String?,
        p3: Attributes?
    ) {
        super.startElement(p0, p1, p2, p3)
        textBuffer = StringBuilder()
        if (p1.equals(reportTag, true)) {
            // No message or cause is attached. The exception propagates out of parse, so callers
            // must catch it to keep the list collected so far.
            throw SAXException()
        } else if (p1.equals(ticketTag, true)) {
            currentTicket = TicketCassetto()
        }
    }

    override fun characters(p0: CharArray?, p1: Int, p2: Int) {
        super.characters(p0, p1, p2)
        textBuffer?.append(p0, p1, p2)
    }

    override fun endElement(
        p0: String?,
        p1: String?,
        p2: String?
    ) {
        super.endElement(p0, p1, p2)
        if (p1.equals(ticketTag, true) && currentTicket != null) {
            tickets.add(currentTicket!!)
        } else if (p1.equals(idTag, true)) {
            currentTicket?.idTicket = textBuffer.toString()
        } else if (p1.equals(canaleTag, true)) {
            currentTicket?.canale = textBuffer.toString()
        } else if (p1.equals(dataUltimoAgg, true)) {
            currentTicket?.dataAggiornamento = textBuffer.toString()
        } else if (p1.equals(dataAperturaTag, true)) {
            currentTicket?.dataApertura = textBuffer.toString()
        } else if (p1.equals(matricolaTag, true)) {
            currentTicket?.matricola = textBuffer.toString()
        } else if (p1.equals(mittenteTag, true)) {
            currentTicket?.mittente = textBuffer.toString()
        } else if (p1.equals(oggettoTag, true)) {
            currentTicket?.oggetto = textBuffer.toString()
        } else if (p1.equals(pecEmailTag, true)) {
            currentTicket?.emailPec = textBuffer.toString()
        } else if (p1.equals(numeroProtTag, true)) {
            currentTicket?.nProtocollo = textBuffer.toString()
        } else if (p1.equals(readOnlyTag, true)) {
            currentTicket?.readOnly = textBuffer.toString()
        } else if (p1.equals(textTag, true)) {
            currentTicket?.testo = textBuffer.toString()
        } else if (p1.equals(statoTag, true)) {
            currentTicket?.stato = textBuffer.toString()
        } else if (p1.equals(sedeTag, true)) {
            currentTicket?.sede = textBuffer.toString()
        } else if (p1.equals(recipientTypeTag, true)) {
            currentTicket?.tipoDestinatario = textBuffer.toString()
        } else if (p1.equals(visualizzatoTag, true)) {
            currentTicket?.visualizzato = textBuffer.toString()
        } else if (p1.equals(outcomeTag, true)) {
            val parsedOutcome = textBuffer.toString()
            // Esito is stored only while esito equals "", so once a nonempty outcome is set, later
            // Esito elements in the same ticket are ignored. Outcomes "A" then "B" leave "A".
            if (currentTicket?.esito == "") {
                currentTicket?.esito = parsedOutcome
            }
        }
    }
}
