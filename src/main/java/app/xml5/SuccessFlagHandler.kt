/*
 * Sets ok to true when the text of any esito element, trimmed and lower-cased, equals ok. Nothing
 * resets ok to false, and a Segnalazione element aborts the parse with a SAXException.
 */
package app.xml5

import java.util.Locale
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SuccessFlagHandler : DefaultHandler() {
    var ok = false
    var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        if (localName.equals("esito", true)) {
            // Strips control characters and spaces at both ends
            val stringText = text.toString().trim { it <= ' ' }.lowercase(Locale.ITALIAN)

            // For example, a space, OK and a newline trims to OK, which lowers to ok and matches,
            // while okay does not.
            if (stringText == "ok") {
                ok = true
            }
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
