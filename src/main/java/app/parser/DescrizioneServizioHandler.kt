/*
 * SAX handler that creates a DescrizioneServizio at the DisoccAgricola start tag and copies the
 * text of titolo and informazioni into its titolo and descrizione; every start tag clears the
 * buffer, so each end tag sees only the text since the latest start.
 */
package app.parser

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the farm-unemployment (DSAgr) service description: titolo and informazioni inside the
 * DisoccAgricola root. A Segnalazione element aborts the parse.
 */
class DescrizioneServizioHandler : DefaultHandler() {

    private val rootTag = "DisoccAgricola"
    private val titoloTag = "titolo"
    private val informazioniTag = "informazioni"
    private val segnalazioneTag = "Segnalazione"

    var descrizioneServizio: DescrizioneServizio? = null

    private var textBuffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(titoloTag, true)) {
            // Stored untrimmed, surrounding whitespace included; before the root tag the object is
            // null and the text is dropped.
            descrizioneServizio?.titolo = textBuffer.toString()
        } else if (localName.equals(informazioniTag, true)) {
            descrizioneServizio?.descrizione = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            // Thrown as the tag opens, so no later element is read and the caller gets a
            // SAXException with no message.
            throw SAXException()
        }
        if (localName.equals(rootTag, true)) {
            descrizioneServizio = DescrizioneServizio()
        }
    }
}
