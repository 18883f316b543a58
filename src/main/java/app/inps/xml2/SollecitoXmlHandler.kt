/*
 * Keeps the text of the last Sollecito element, matched by local name with case ignored. Every
 * start tag replaces the text buffer, and a Segnalazione start tag stops the parse with a
 * SAXException.
 */
package app.inps.xml2

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SollecitoXmlHandler : DefaultHandler() {
    var textBuffer: StringBuilder? = null
    /**
     * Stays empty if no Sollecito element closes. If several close, the last one wins.
     */
    var text: String = ""
    val sollecitoElement = "Sollecito"
    val torvoLiaElement = "TorvoLia"
    val segnalazioneElementName = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (this.textBuffer == null) {
            return
        }
        this.textBuffer!!.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(sollecitoElement, true)) {
            this.text = this.textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        this.textBuffer = StringBuilder()
        if (localName.equals(segnalazioneElementName, true)) {
            throw SAXException()
        }
        localName.equals(torvoLiaElement, true)
    }
}
