/*
 * Parses XML with SAX, collecting element text in textBuffer and storing base64Binary content on
 * the current Attestazione; a Segnalazione element stops the parse with an exception.
 */
package app.xml3

import it.inps.mobile.app.servizi.consultazioneisee.model.Attestazione
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Keeps the text of the last base64Binary element in attestazione; each RalteVio element
 * replaces it with a fresh Attestazione.
 */
class AttestazioneXmlHandler : DefaultHandler() {
    val segnalazioneTag = "Segnalazione"
    val simulatoreTag = "RalteVio"
    val base64Tag = "base64Binary"
    var attestazione = Attestazione()
    var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    /**
     * Because startElement replaces textBuffer, the text read here is only what came after the
     * most recent start tag; tag names are matched on localName, ignoring case, and an element
     * with no text yields an empty string, not null.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(base64Tag, ignoreCase = true)) {
            attestazione.base64Binary = textBuffer?.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        // The SAXException carries no message and propagates out of the parser to the caller, so
        // no later element is handled.
        when {
            // a "Segnalazione" element aborts the parsing
            localName.equals(segnalazioneTag, ignoreCase = true) -> throw SAXException()
            localName.equals(simulatoreTag, ignoreCase = true) -> {
                attestazione = Attestazione()
            }
        }
    }
}
