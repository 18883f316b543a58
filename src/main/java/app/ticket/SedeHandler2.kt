/*
 * Reads one CodiceSede value and one NomeSede value from a SAX reply into sedeCode and sedeName,
 * which stay empty if their tags never appear. Each start tag resets the text buffer, and the
 * matching end tag copies it out; when a tag repeats, the last one closed wins.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SedeHandler2 : DefaultHandler() {


    private val sedeCodeTag = "CodiceSede"
    private val sedeNameTag = "NomeSede"
    private val segnalazioneTag = "segnalazione"

    var sedeName = ""
        private set

    var sedeCode = ""
        private set

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(sedeCodeTag, true)) {
            sedeCode = textBuffer.toString()
        } else if (localName.equals(sedeNameTag, true)) {
            sedeName = textBuffer.toString()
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

        // A segnalazione element aborts the parsing
        if (localName.equals(segnalazioneTag, true)) {
            // Values read before the segnalazione element stay set after the exception.
            throw SAXException()
        }
    }
}
