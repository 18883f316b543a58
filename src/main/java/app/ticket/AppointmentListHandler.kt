/*
 * Turns a SAX stream of appointment XML into a list of Appuntamento objects. startElement resets a
 * shared text buffer and opens either the list or a new current appointment. characters appends
 * text into that buffer. endElement copies the buffered text into the matching field of the
 * current appointment, or appends the appointment to the list when its element closes. The list
 * stays null until a GetListaAppuntamenti element opens.
 */
package app.ticket

import app.model3.Appuntamento
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AppointmentListHandler : DefaultHandler() {
    private val tagAppuntamento = "Appuntamento"
    private val tagGetListaAppuntamenti = "GetListaAppuntamenti"
    private val tagIdAppuntamento = "IDAppuntamento"
    private val tagCodiceSedeInps = "CodiceSedeInps"
    private val tagMatricolaAzienda = "MatricolaAzienda"
    private val tagOggettoAppuntamento = "OggettoAppuntamento"
    private val tagStato = "Stato"
    private val tagSede = "Sede"
    private val tagDataAppuntamento = "DataAppuntamento"
    private val tagOraAppuntamento = "OraAppuntamento"
    private val tagDescPuntoIncontro = "DescPuntoIncontro"     // meetingPoint
    private val tagCollocazione = "Collocazione"
    private val tagSegnalazione = "Segnalazione"

    /**
     * Holds the text seen since the most recent start tag. It is replaced at every element start,
     * so for a leaf such as <Sede>Roma</Sede> it holds exactly "Roma" when the end tag arrives.
     */
    private var textBuffer: StringBuilder? = null
    /**
     * Null until a GetListaAppuntamenti start tag. A second such tag replaces it with a fresh
     * empty list, which drops the appointments collected before it.
     */
    var appointments: ArrayList<Appuntamento>? = null
    private var currentAppointment: Appuntamento? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // The parser may deliver one text node in several chunks, so the chunks are appended
        // rather than assigned.
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags are matched by localName only, ignoring case and nesting. A field tag anywhere
        // after an Appuntamento start writes into the current appointment, even after that object
        // has been added to the list, because the list holds the same reference.
        when {
            localName.equals(tagIdAppuntamento, ignoreCase = true) -> currentAppointment?.run { idAppuntamento = textBuffer.toString() }
            localName.equals(tagSede, ignoreCase = true) -> currentAppointment?.run { sede = textBuffer.toString() }
            localName.equals(tagDataAppuntamento, ignoreCase = true) -> currentAppointment?.run { dataAppuntamento = textBuffer.toString() }
            localName.equals(tagOraAppuntamento, ignoreCase = true) -> currentAppointment?.run { oraAppuntamento = textBuffer.toString() }
            localName.equals(tagMatricolaAzienda, ignoreCase = true) -> currentAppointment?.run { matrAzienda = textBuffer.toString() }
            localName.equals(tagDescPuntoIncontro, ignoreCase = true) -> currentAppointment?.run { puntoIncontro = textBuffer.toString() }
            localName.equals(tagOggettoAppuntamento, ignoreCase = true) -> currentAppointment?.run { oggettoAppuntamento = textBuffer.toString() }
            localName.equals(tagCodiceSedeInps, ignoreCase = true) -> currentAppointment?.run { codiceSedeInps = textBuffer.toString() }
            localName.equals(tagStato, ignoreCase = true) -> currentAppointment?.run { stato = textBuffer.toString() }
            localName.equals(tagCollocazione, ignoreCase = true) -> currentAppointment?.run { collocazione = textBuffer.toString() }
            // The appointment is added only when the list exists; with no GetListaAppuntamenti
            // open, the run block is skipped and the appointment is not kept.
            localName.equals(tagAppuntamento, ignoreCase = true) -> appointments?.run { add(currentAppointment!!) }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // A Segnalazione element aborts the whole parse with a SAXException, and whatever was
            // collected before it stays in the fields.
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()
            // Each Appuntamento start creates a new object, so list entries never share one
            // instance.
            localName.equals(tagAppuntamento, ignoreCase = true) -> currentAppointment = Appuntamento()
            localName.equals(tagGetListaAppuntamenti, ignoreCase = true) -> appointments = ArrayList()
        }
    }
}
