/*
 * Extracts the text of the pensionato element into the pensionato field, which stays empty if the
 * element is missing. Every opening tag restarts the text buffer and characters fills it. A
 * Segnalazione element stops parsing with a SAXException.
 */
package app.parser

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PensionatoHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var pensionato: String = ""
    val pensionatoTag = "pensionato"
    val numeroNewsTag = "numeroNews"
    val segnalazioneTag = "Segnalazione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.let {
            it.append(ch, start, length)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags match ignoring case. With several pensionato elements, the last one to close wins.
        if (localName.equals(pensionatoTag, true)) {
            pensionato = text.toString()
        } else if (localName.equals(numeroNewsTag, true)) {
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        }
    }
}
