package app.xml5

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

// Collects the content of every <testo> element.
class TestiHandler : DefaultHandler() {
    var text: StringBuilder? = null
    /**
     * Created only at <SportelliSede>. A <testo> seen before it, or in a document without it, is
     * not collected.
     */
    var testi: ArrayList<String>? = null

    /**
     * Handle character data inside an element.
     * Just add them to a string builder.
     * @param ch the char data.
     * @param start the start index.
     * @param length the number of chars to use.
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals("testo", ignoreCase = true) -> {
                // Text is reset at every start tag, so a <testo> with child elements yields only
                // the text after its last child's start tag.
                testi?.add(text.toString())
            }
        }
    }

    /**
     * Called when we start a new element.
     * @param uri the URI.
     * @param localName the local name.
     * @param qName the qualified name.
     * @param attributes   the attributes attached to the element. If there are
     * no attributes, it shall be an empty
     * Attributes object.
     * @throws SAXException with Segnalazioni.
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            // A Segnalazione element aborts parsing with an exception.
            localName.equals("Segnalazione", ignoreCase = true) -> {
                throw SAXException()
            }
            localName.equals("SportelliSede", ignoreCase = true) -> {
                testi = ArrayList()
            }
        }
    }
}
