/*
 * SAX handler that captures the text of a Codice element into codice. startElement resets the text
 * buffer, characters appends to it, and endElement copies it out, so codice ends up holding the
 * text of the last Codice element closed. Starting a Segnalazione element stops the parse with a
 * SAXException.
 */
package app.xml10

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ErrorCodeHandler : DefaultHandler() {

    val ROOT_TAG = "Segnalazione"
    val DESCRIZIONE_CODICE_ERRORE_TAG = "Descrizione"
    val CODICE_TAG = "Codice"
    var codice: String = ""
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
        // Tags are compared case-insensitively against localName, which SAX fills in only when the
        // parser performs namespace processing.
        if (!localName.equals(DESCRIZIONE_CODICE_ERRORE_TAG, ignoreCase = true)) {
            if (localName.equals(CODICE_TAG, ignoreCase = true)) {
                codice = text.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // A new buffer at every start tag means an element's text is only what came after the most
        // recent opening tag.
        text = StringBuilder()
        if (localName.equals(ROOT_TAG, ignoreCase = true)) {
            throw SAXException()
        }

    }


}
