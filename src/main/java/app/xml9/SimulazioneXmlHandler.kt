/*
 * Reads a Simulazione from a SAX stream. An EsitoRata start creates it, and only the importoRata
 * text is stored, as importo, when that element closes. Each start tag resets textBuffer, and a
 * Segnalazione element aborts the parse with a SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Simulazione
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SimulazioneXmlHandler: DefaultHandler() {
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    val esitoRataTag = "EsitoRata"
    val importoRataTag = "importoRata"
    var currentSimulazione: Simulazione? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(importoRataTag, true) ->
                currentSimulazione?.importo = textBuffer?.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            // A later EsitoRata replaces the object, so only the last one's amount is kept.
            localName.equals(esitoRataTag, true) -> currentSimulazione = Simulazione()
        }
    }
}
