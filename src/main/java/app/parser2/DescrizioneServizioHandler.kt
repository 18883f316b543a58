/*
 * Fills a single DescrizioneServizio while a SAX parser walks the response. Opening solrilix
 * creates the object, and the closing titolo and informazioni tags copy the buffered text into its
 * titolo and descrizione fields. A Segnalazione element aborts parsing with a SAXException, and a
 * second solrilix replaces the earlier object.
 */
package app.parser2

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds one DescrizioneServizio from the title and information text found under
 * solrilix.
 */
class DescrizioneServizioHandler : DefaultHandler() {
    var textBuffer: StringBuilder? = null
    var currentDescrizione: DescrizioneServizio? = null

    // Tag names
    val tagTitolo = "titolo"
    val tagInformazioni = "informazioni"
    val tagSolriLix = "solrilix"
    val tagSegnalazione = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Text is collected only once a buffer exists, and the buffer is recreated at each start
        // tag, so nested elements reset it.
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Text is assigned only after solrilix has opened; earlier titles or
            // information are dropped.
            localName.equals(tagTitolo, ignoreCase = true) -> {
                currentDescrizione?.titolo = textBuffer.toString()
            }
            localName.equals(tagInformazioni, ignoreCase = true) -> {
                // For informazioni holding "a", then an empty child element, then "c", only "c" is
                // stored, because the child's start tag cleared the earlier text.
                currentDescrizione?.descrizione = textBuffer.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(tagSegnalazione, ignoreCase = true) -> {
                throw SAXException()
            }
            localName.equals(tagSolriLix, ignoreCase = true) -> {
                currentDescrizione = DescrizioneServizio()
            }
        }
    }
}
