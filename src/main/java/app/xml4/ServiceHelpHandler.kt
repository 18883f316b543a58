/*
 * Fills one DescrizioneServizio with a title and a help text read from SAX callbacks. startElement
 * empties the text buffer, characters appends to it, and endElement stores the buffer when titolo
 * or aiuto closes, ignoring case. A Segnalazione element halts the parse with an exception.
 */
package app.xml4

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ServiceHelpHandler : DefaultHandler() {

    private val titleTag: String = "titolo"
    private val helpTag: String = "aiuto"
    private var text: StringBuilder? = null
    private val rootTag: String = "Segnalazione"
    val service: DescrizioneServizio = DescrizioneServizio()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(helpTag, ignoreCase = true) -> {
                // The buffer holds text only since the latest start tag, so an aiuto with child
                // elements keeps just the text from its last child onward.
                service.descrizione = text.toString()
            }
            localName.equals(titleTag, ignoreCase = true) -> {
                service.titolo = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        // a "Segnalazione" element stops the parsing
        if (localName.equals(rootTag, ignoreCase = true)) {
            throw SAXException()
        }
    }
}
