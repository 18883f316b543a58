/*
 * Collects one "CF - Denominazione" string per AziendaBE element from a SAX stream. Start tags
 * reset the text buffer and text accumulates in it. The CF and Denominazione end tags keep their
 * latest values until the AziendaBE end tag joins them into entries.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class CompanyListHandler : DefaultHandler() {

    private val tagCF = "CF"
    private val tagDenominazione = "Denominazione"
    private val tagAziendaBE = "AziendaBE"
    private val tagSegnalazione = "segnalazione"

    private var textBuffer: StringBuilder? = null
    /**
     * Neither value is reset between AziendaBE elements, so an entry missing CF or Denominazione
     * repeats the previous entry's value.
     */
    private var currentCf = ""
    private var currentDenominazione = ""
    val entries = ArrayList<String>()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(tagCF, ignoreCase = true) -> currentCf = textBuffer.toString()
            localName.equals(tagDenominazione, ignoreCase = true) -> currentDenominazione = textBuffer.toString()
            // For CF "C1" and Denominazione "Alpha", the entry is "C1 - Alpha".
            localName.equals(tagAziendaBE, ignoreCase = true) -> entries.add("$currentCf - $currentDenominazione")
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // A segnalazione element, matched ignoring case, aborts the parse with a SAXException;
            // entries keeps what was added before it.
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()
        }
    }
}
