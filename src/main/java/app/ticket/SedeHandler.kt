/*
 * Reads a branch code and name from a SAX stream into two public strings. Each start tag resets
 * the text buffer, and each CodiceSede or NomeSede end tag overwrites the matching field with the
 * buffered text.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SedeHandler : DefaultHandler() {

    private val tagCodiceSede = "CodiceSede"
    private val tagNomeSede = "NomeSede"
    private val tagGetSedeAzienda = "GetSedeAzienda"
    private val tagSegnalazione = "segnalazione"

    private var textBuffer: StringBuilder? = null
    /**
     * Stays an empty string if no NomeSede element closes, and with several the last one wins. The
     * same holds for codiceSede.
     */
    var nomeSede = ""
    var codiceSede = ""

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(tagCodiceSede, ignoreCase = true) -> codiceSede = textBuffer.toString()
            localName.equals(tagNomeSede, ignoreCase = true) -> nomeSede = textBuffer.toString()
            localName.equals(tagGetSedeAzienda, ignoreCase = true) -> {
                // Nothing to do
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()

        when {
            // A segnalazione element, matched ignoring case, aborts the parse with a SAXException,
            // leaving both fields as they were at that point.
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()
        }
    }
}
