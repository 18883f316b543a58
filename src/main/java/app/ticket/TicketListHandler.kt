package app.ticket

import app.model3.CassettoTicket
import bl.StringUtils
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects one CassettoTicket per Ticket element of a list response, in document order.
 */
class TicketListHandler: DefaultHandler() {

    /**
     * Grows as each Ticket closes and is never cleared, so reusing the handler for a second
     * document appends to the same list.
     */
    val tickets: ArrayList<CassettoTicket> = ArrayList()
    private var textBuffer: StringBuilder? = null
    private var currentTicket: CassettoTicket? = null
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
        // A new buffer per start tag means that, at an end tag, it holds only the text since the
        // latest opening tag, which is the leaf element's own value.
        textBuffer = StringBuilder()
        if (StringUtils.equals(p1, reportTag, true)) {
            // Segnalazione aborts the parse with a SAXException, and tickets already collected
            // stay in the list.
            throw SAXException()
        } else if (StringUtils.equals(p1, ticketTag, true)) {
            currentTicket = CassettoTicket(null)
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
        // The ticket is added at its closing tag, after its child fields have been set on the same
        // object.
        if (StringUtils.equals(p1, ticketTag, true) && currentTicket != null) {
            tickets.add(currentTicket!!)
        } else if (StringUtils.equals(p1, idTag, true)) {
            currentTicket?.idTicket = textBuffer.toString()
        } else if (StringUtils.equals(p1, canaleTag, true)) {
            currentTicket?.channel = textBuffer.toString()
        } else if (StringUtils.equals(p1, dataUltimoAgg, true)) {
            currentTicket?.updateDate = textBuffer.toString()
        } else if (StringUtils.equals(p1, dataAperturaTag, true)) {
            currentTicket?.openingDate = textBuffer.toString()
        } else if (StringUtils.equals(p1, matricolaTag, true)) {
            currentTicket?.registrationNumber = textBuffer.toString()
        } else if (StringUtils.equals(p1, mittenteTag, true)) {
            currentTicket?.sender = textBuffer.toString()
        } else if (StringUtils.equals(p1, oggettoTag, true)) {
            currentTicket?.subject = textBuffer.toString()
        } else if (StringUtils.equals(p1, pecEmailTag, true)) {
            currentTicket?.pecEmail = textBuffer.toString()
        } else if (StringUtils.equals(p1, numeroProtTag, true)) {
            currentTicket?.protocolNumber = textBuffer.toString()
        } else if (StringUtils.equals(p1, readOnlyTag, true)) {
            currentTicket?.readOnly = textBuffer.toString()
        } else if (StringUtils.equals(p1, textTag, true)) {
            currentTicket?.text = textBuffer.toString()
        } else if (StringUtils.equals(p1, statoTag, true)) {
            currentTicket?.status = textBuffer.toString()
        } else if (StringUtils.equals(p1, sedeTag, true)) {
            currentTicket?.headquarters = textBuffer.toString()
        } else if (StringUtils.equals(p1, recipientTypeTag, true)) {
            currentTicket?.recipientType = textBuffer.toString()
        } else if (StringUtils.equals(p1, visualizzatoTag, true)) {
            currentTicket?.viewed = textBuffer.toString()
        } else if (StringUtils.equals(p1, outcomeTag, true)) {
            val parsedOutcome = textBuffer.toString()
            // The outcome is only filled while it is an empty string, so the first non-empty Esito
            // for a ticket wins over later ones.
            if (currentTicket?.outcome == "") {
                currentTicket?.outcome = parsedOutcome
            }
        }
    }
}
