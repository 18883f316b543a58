/*
 * Builds one DescrizioneServizio from a SAX stream. A SyveraSelrilio start tag creates it, and the
 * text of TestoDescrizione becomes its descrizione. A Segnalazione start tag aborts the parse with
 * a SAXException. Callers read servizio once the parse returns.
 */
package xmlparse

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DescrizioneServizioHandler : DefaultHandler() {

    /**
     * Replaced by an empty builder at every start tag, so at an end tag it holds only the
     * characters since the latest start tag. For a leaf element that is its whole text, even when
     * the parser delivers it in several chunks.
     */
    private var text : StringBuilder? = null
    var servizio : DescrizioneServizio? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // Runs at every end tag, but has effect only once servizio exists, which is after a
        // SyveraSelrilio start tag.
        servizio?.titolo = "Descrizione del servizio"
        when {

            localName.equals(testoTag, true) -> servizio?.descrizione = text.toString()

        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {

            localName.equals(segnalazioneTag, true) -> throw SAXException()

            localName.equals(syveraTag, true) -> servizio = DescrizioneServizio()

        }
    }

    private val syveraTag = "SyveraSelrilio"
    private val segnalazioneTag = "Segnalazione"
    private val testoTag = "TestoDescrizione"

}
