/*
 * SAX handler that reads the text of a DescrizioneServizio element into serviceDescription. Each
 * start tag opens a fresh text buffer that characters fills, and the matching end tag copies it
 * in. A Segnalazione element stops the parse by throwing SAXException.
 */
package app.xml.handlers

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ServiceDescriptionHandler : DefaultHandler() {
    var textBuffer: StringBuilder? = null
    var serviceDescription: DescrizioneServizio? = null
    val serviceTag: String = "DescrizioneServizio"
    val rejectionTag: String = "Segnalazione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The buffer restarts at every start tag, so any text before a child element of
        // DescrizioneServizio would be lost.
        if (localName.equals(serviceTag, true)) {
            serviceDescription?.descrizione = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(rejectionTag, true)) {
            throw SAXException()
        } else if (localName.equals(serviceTag, true)) {
            // Created at the start tag so the end tag has an object to fill; if the element never
            // appears, serviceDescription stays null.
            serviceDescription = DescrizioneServizio()
        }
    }
}
