/*
 * A SAX handler: every start tag empties the text buffer, and when a titolo or descrizione element
 * ends, matched case-insensitively, the buffer's trimmed text is stored in the matching field. The
 * caller runs the parse with it and then reads the two fields.
 */
package app.result

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the description of the transferable-quota service: title and (HTML) description. Both
 * stay empty when the answer lacks them. A Segnalazione element aborts the parse with a
 * SAXException.
 */
class QuotaResult : DefaultHandler() {
    var title: String = ""
    var description: String = ""

    /**
     * Holds only the text read since the latest start tag. For <titolo>A<b>B</b>C</titolo> the
     * title becomes "BC", because the inner start tag discards "A".
     */
    private var buffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        buffer.append(ch, start, length)
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        buffer = StringBuilder()
        if (localName.equals("Segnalazione", true)) throw SAXException()
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        when {
            localName.equals("titolo", true) -> title = buffer.toString().trim()
            localName.equals("descrizione", true) -> description = buffer.toString().trim()
        }
    }
}
