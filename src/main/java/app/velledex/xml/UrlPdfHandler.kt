/*
 * Reads the text of an UrlPdf element from a SAX stream into url, which stays an empty string if
 * no such element appears. A Segnalazione element stops parsing with a SAXException.
 */
package app.velledex.xml

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class UrlPdfHandler: DefaultHandler() {

    val urlPdfTag = "UrlPdf"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var url = ""

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(urlPdfTag, ignoreCase = true)) {
            url = text.toString()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        // a Segnalazione element aborts parsing
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        }

        // url is cleared at the start tag and set at the end tag, so when there are several UrlPdf
        // elements the last one wins.
        if (localName.equals(urlPdfTag, ignoreCase = true)) {
            url = ""
        }
    }
}
