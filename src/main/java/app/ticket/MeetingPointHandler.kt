/*
 * Collects PuntoIncontroAgenda objects from a SAX reply into points, with each field tag copying
 * the buffered text into the current point. startElement creates the point and starts a fresh
 * buffer, endElement assigns a field or adds the point and then resets the buffer again, and a
 * Segnalazione element stops parsing with a SAXException.
 */
package app.ticket

import app.model3.PuntoIncontroAgenda
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds one PuntoIncontroAgenda per PuntoIncontro. DescUnitaOrganizzativa fills description, and
 * matching ignores case, so ID and Id are equivalent.
 */
class MeetingPointHandler : DefaultHandler() {

    private val meetingPointTag = "PuntoIncontro"

    private val idTag = "ID"
    private val nameTag = "Denominazione"
    private val locationTag = "CollocazionePuntoIncontro"
    private val typeTag = "tipoPuntoIncontro"
    private val unitDescTag = "DescUnitaOrganizzativa"
    private val segnalazioneTag = "Segnalazione"

    val points = ArrayList<PuntoIncontroAgenda>()

    private var currentPoint: PuntoIncontroAgenda? = null

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Checked first so a closing PuntoIncontro adds the point; a close with no point yet open
        // falls through and matches nothing.
        if (localName.equals(meetingPointTag, true) && currentPoint != null) {
            points.add(currentPoint!!)
        } else if (localName.equals(idTag, true)) {
            currentPoint?.id = textBuffer.toString()
        } else if (localName.equals(nameTag, true)) {
            currentPoint?.denominazione = textBuffer.toString()
        } else if (localName.equals(unitDescTag, true)) {
            currentPoint?.descrizione = textBuffer.toString()
        } else if (localName.equals(typeTag, true)) {
            currentPoint?.tipo = textBuffer.toString()
        } else if (localName.equals(locationTag, true)) {
            currentPoint?.collocazione = textBuffer.toString()
        }

        // Resetting here as well means text after an end tag starts a new buffer, so a parent's
        // end tag sees only the text following its last child, not the child's own text.
        textBuffer = StringBuilder()
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()

        // A Segnalazione element aborts the parsing
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(meetingPointTag, true)) {
            // The point stays current until the next PuntoIncontro starts, so field tags closed in
            // between still update the instance already in points.
            currentPoint = PuntoIncontroAgenda()
        }
    }

}
