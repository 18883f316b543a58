/*
 * Extracts the installment amount from a CalcolaRata response into a DebitoErarialeVO, which
 * exists only after the CalcolaRata tag starts; a Segnalazione element aborts with a SAXException.
 */
package ape.parsing

import torlania.DebitoErarialeVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class InstallmentHandler : DefaultHandler() {

    var textBuffer: StringBuilder? = null
    var installment: DebitoErarialeVO? = null

    private val errorTag: String = "Segnalazione"
    private val calcolaRataTag: String = "CalcolaRata"
    private val rataTag: String = "Rata"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The amount keeps the raw text of the Rata element; a Rata before CalcolaRata is dropped
        // by the safe call, and a repeated Rata overwrites the earlier value.
        if (localName.equals(rataTag, true)) {
            installment?.amount = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(errorTag, true)) {
            throw SAXException()
        }
        if (localName.equals(calcolaRataTag, true)) {
            installment = DebitoErarialeVO()
        }
    }
}
