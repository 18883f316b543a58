/*
 * SAX handler that stores in outcome the text of the last Esito element closed, buffering
 * characters from each start tag up to the next end tag. Starting a Segnalazione element aborts
 * the parse with a SAXException that propagates out of parse.
 */
package app.xml10

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OutcomeHandler : DefaultHandler() {

    val ROOT_TAG = "Segnalazione"
    val DESCRIZIONE_CODICE_ERRORE_TAG = "Esito"
    var outcome: String = ""
    private var text: StringBuilder? = null

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (text != null) {
            text!!.append(ch, start, length)
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // For an Esito that contains child elements, this yields only the text after its last
        // child's start tag, because the buffer restarts at every start tag.
        if (localName.equals(DESCRIZIONE_CODICE_ERRORE_TAG, ignoreCase = true)) {
            outcome = text.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(ROOT_TAG, ignoreCase = true)) {
            throw SAXException()
        }
    }
}
