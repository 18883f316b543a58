/*
 * Reads the text of an esito element from a SAX stream into outcome. The last esito wins, its text
 * is kept untrimmed, and outcome stays null if none is seen, while a Segnalazione element aborts
 * parsing with a SAXException.
 */
package app.xml5

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OutcomeHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var outcome: String? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        if (localName.equals("esito", true)) {
            outcome = text.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        }
    }
}
