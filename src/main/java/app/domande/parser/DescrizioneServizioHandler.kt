/*
 * Builds a DescrizioneServizio from a SAX event stream. startElement clears the shared text buffer
 * on every tag and creates the object when an AssNuclFamLD element opens. characters appends text,
 * and endElement copies the buffer into titolo or descrizione. A Segnalazione element stops the
 * parse with a SAXException.
 */
package app.domande.parser

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DescrizioneServizioHandler : DefaultHandler() {

    private val titleTag = "title"
    private val infoTag = "Informazioni"
    private val assNuclFamTag = "AssNuclFamLD"
    private val segnalazioneTag: String = "Segnalazione"

    /**
     * Stays null until AssNuclFamLD opens, so a title or Informazioni ending before it is dropped
     * by the safe calls.
     */
    var descrizioneServizio: DescrizioneServizio? = null

    lateinit var currentValue: StringBuilder

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        currentValue.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // The buffer holds only text seen since the latest start tag, so an element with children
        // keeps just the text after its last child opened.
        if (localName.equals(titleTag, true)) {
            descrizioneServizio?.titolo = currentValue.toString()
        } else if (localName.equals(infoTag, true)) {
            descrizioneServizio?.descrizione = currentValue.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        currentValue = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        }
        if (localName.equals(assNuclFamTag, true)) {
            descrizioneServizio = DescrizioneServizio()
        }

    }
}
