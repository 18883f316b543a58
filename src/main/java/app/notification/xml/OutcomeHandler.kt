/*
 * Keeps a text buffer that is reset at every opening tag and stores it in esito at each closing
 * Esito tag. The last Esito read wins, and esito stays null if none appears.
 */
package app.notification.xml

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/** Reads the Esito value of a response; a Segnalazione element aborts parsing. */
class OutcomeHandler : DefaultHandler() {

    private val rootTag = "Segnalazione"
    private val esitoTag = "Esito"
    var esito: String? = null
    private var text: StringBuilder? = null

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            // Parsing stops as soon as Segnalazione opens, and the parse call throws with esito
            // holding only what was read before it.
            throw SAXException()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(esitoTag, ignoreCase = true)) {
            esito = text.toString()
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Text can arrive in several chunks for one element, so each one is appended.
        text?.append(ch, start, length)
    }

}
