/*
 * Reads a single Ricevuta from a SAX stream. A FileLavorato start creates it, and the text of the
 * contentType, nomeFile and stream elements is stored in it as each one closes. A Segnalazione
 * element aborts the parse with a SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Ricevuta
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RicevutaXmlHandler: DefaultHandler() {

    /**
     * Replaced at each start tag, so at a leaf's end tag it holds just that leaf's text.
     */
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    val fileTag = "FileLavorato"
    val contentTypeTag = "contentType"
    val nomeFileTag = "nomeFile"
    val streamTag = "stream"
    var currentRicevuta: Ricevuta? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(contentTypeTag, true) ->
                currentRicevuta?.contentType = textBuffer.toString()
            localName.equals(nomeFileTag, true) ->
                currentRicevuta?.nomeFile = textBuffer.toString()
            localName.equals(streamTag, true) ->
                currentRicevuta?.stream = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            // A later FileLavorato replaces the object, so the last one wins; fields that close
            // before the first one are dropped.
            localName.equals(fileTag, true) -> currentRicevuta = Ricevuta()
        }
    }
}
