/*
 * Reads one Riepilogo from a SAX stream. FileLavorato starts the object, and the contentType,
 * nomeFile and stream text is copied into it on their end tags. Tags are matched on localName
 * case-insensitively, and a Segnalazione element aborts the parse with a SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Riepilogo
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RiepilogoXmlHandler: DefaultHandler() {
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    val fileTag = "FileLavorato"
    val contentTypeTag = "contentType"
    val nomeFileTag = "nomeFile"
    val streamTag = "stream"
    var currentRiepilogo: Riepilogo? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(contentTypeTag, true) ->
                currentRiepilogo?.contentType = textBuffer.toString()
            localName.equals(nomeFileTag, true) ->
                currentRiepilogo?.nomeFile = textBuffer.toString()
            localName.equals(streamTag, true) ->
                currentRiepilogo?.stream = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Resetting here keeps text that belongs to container elements out of a leaf value.
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            // If several FileLavorato elements appear, each replaces the one before, so only the
            // final one is kept.
            localName.equals(fileTag, true) -> currentRiepilogo = Riepilogo()
        }
    }
}
