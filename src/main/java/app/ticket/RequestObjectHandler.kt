/*
 * Collects OggettoCassPrev entries from a SAX reply into objects, in document order, one for each
 * OggettoRichiesta or OggettoAppuntamento element. A start tag of either kind opens a new current
 * object, the Id, Descrizione and Categoria end tags copy the buffered text into it, and the
 * wrapper's end tag adds it; a Segnalazione element aborts with a SAXException.
 */
package app.ticket

import app.model3.OggettoCassPrev
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RequestObjectHandler : DefaultHandler() {

    private val requestObjectTag = "OggettoRichiesta"
    private val appointmentObjectTag = "OggettoAppuntamento"

    private val idTag = "Id"
    private val descriptionTag = "Descrizione"
    private val categoryTag = "Categoria"
    private val segnalazioneTag = "Segnalazione"

    val objects = ArrayList<OggettoCassPrev>()

    private var currentObject: OggettoCassPrev? = null

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Both wrapper tags are handled alike, so the two kinds end up mixed in one list; a
        // wrapper closing before any was opened adds nothing.
        if (localName.equals(requestObjectTag, true) && currentObject != null) {
            objects.add(currentObject!!)
        } else if (localName.equals(appointmentObjectTag, true) && currentObject != null) {
            objects.add(currentObject!!)
        } else if (localName.equals(idTag, true)) {
            // Field tags met before the first wrapper are dropped because currentObject is null;
            // later ones, even after a wrapper closes, write into the last object opened.
            currentObject?.id = textBuffer.toString()
        } else if (localName.equals(descriptionTag, true)) {
            currentObject?.descrizione = textBuffer.toString()
        } else if (localName.equals(categoryTag, true)) {
            currentObject?.categoria = textBuffer.toString()
        }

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
        } else if (localName.equals(requestObjectTag, true)) {
            currentObject = OggettoCassPrev()
        } else if (localName.equals(appointmentObjectTag, true)) {
            currentObject = OggettoCassPrev()
        }
    }

}
