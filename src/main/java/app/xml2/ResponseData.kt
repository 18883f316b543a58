/*
 * Fills an EsitoSimulazione by reflection. characters gathers text into a buffer that startElement
 * clears, and startElement creates the result when its element opens. endElement then copies the
 * buffered text into the String field whose name matches the closing tag. Tags that close before
 * EsitoSimulazione opens are ignored.
 */
package app.xml2

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import simulation.EsitoSimulazione

/**
 * Reads the RdC/PdC simulation result (EsitoSimulazione inside SimulatoreRDCPDC): each leaf element
 * named as a field of [EsitoSimulazione] fills that field. A Segnalazione element aborts the parse.
 */
class ResponseData : DefaultHandler() {

    private val esitoTag = "EsitoSimulazione"
    private val segnalazioneTag = "Segnalazione"

    var esito: EsitoSimulazione? = null

    private var textBuffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Until EsitoSimulazione has opened there is nothing to fill, so earlier closing tags are
        // skipped.
        val result = esito ?: return
        // Only String fields are candidates and names compare case-insensitively. For example, a
        // closing <codice> would fill a field named codice or CODICE, and tags with no such field
        // are ignored.
        val field = EsitoSimulazione::class.java.declaredFields.firstOrNull {
            it.type == String::class.java && it.name.equals(localName, true)
        } ?: return
        field.isAccessible = true
        field.set(result, textBuffer.toString())
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // The buffer is cleared at every start tag, so at a closing tag it holds only the text
        // since the last opening, which is a leaf's full content.
        textBuffer = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) throw SAXException()
        if (localName.equals(esitoTag, true)) esito = EsitoSimulazione()
    }
}
