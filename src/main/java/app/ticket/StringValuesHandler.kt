/*
 * Collects into values the text of each string element in a SAX reply, in the order the elements
 * close, keeping empty ones as "" and repeats as separate entries. A fresh buffer for each start
 * tag holds the text, and a segnalazione element aborts the parse with a SAXException.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class StringValuesHandler : DefaultHandler() {

    private val stringTag = "string"
    private val segnalazioneTag = "segnalazione"

    val values = ArrayList<String>()

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(stringTag, true)) {
            values.add(textBuffer.toString())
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
            // Entries added before this point remain in values after the exception is thrown.
            throw SAXException()
        }
    }

}
