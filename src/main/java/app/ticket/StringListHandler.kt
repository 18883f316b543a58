/*
 * Gathers the text of every string element in a SAX reply into strings, in document order, using a
 * buffer that is reset at each start tag. An empty string element adds "", duplicates are kept,
 * and a segnalazione element stops parsing with a SAXException.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class StringListHandler : DefaultHandler() {

    private val stringTag = "string"
    private val segnalazioneTag = "segnalazione"

    val strings = ArrayList<String>()

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(stringTag, true)) {
            // The text is not trimmed, so indentation inside the element stays in the added value.
            strings.add(textBuffer.toString())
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
            throw SAXException()
        }
    }

}
