/*
 * SAX handler that keeps the trimmed texts of titolo and testoAvvertenze in title and warningText,
 * read from a buffer cleared at every start tag; a field whose element never appears stays null.
 */
package app.quota.model

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the heading of a transferable-quota answer (quotacedibile): its title and the warning
 * text shown under the amount. A Segnalazione element aborts the parse with a SAXException.
 */
class QuotaResult : DefaultHandler() {
    var title: String? = null
    var warningText: String? = null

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
            // A repeated element overwrites the earlier value; an empty one gives an empty string
            // rather than null.
            localName.equals("titolo", true) -> title = buffer.toString().trim()
            localName.equals("testoAvvertenze", true) -> warningText = buffer.toString().trim()
        }
    }
}
