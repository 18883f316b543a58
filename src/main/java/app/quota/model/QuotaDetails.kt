/*
 * SAX handler that keeps the trimmed text of the importoQuotaCedibile element in amount; every
 * start tag clears the buffer, so that text is the element's own. amount stays null when the
 * element is absent, and a repeated element overwrites it.
 */
package app.quota.model

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the amount of a transferable-quota answer (quotacedibile). A Segnalazione element aborts
 * the parse with a SAXException.
 */
class QuotaDetails : DefaultHandler() {
    var amount: String? = null

    private var buffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        buffer.append(ch, start, length)
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        buffer = StringBuilder()
        if (localName.equals("Segnalazione", true)) throw SAXException()
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        if (localName.equals("importoQuotaCedibile", true)) amount = buffer.toString().trim()
    }
}
