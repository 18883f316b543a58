/*
 * SAX handler that reads the text of a Documento element into a DettaglioEsitoStampaVO held in
 * document. Characters gather into a buffer that each start tag replaces, and a Segnalazione
 * element aborts the parse with SAXException.
 */
package app.xml.handlers

import stampa.DettaglioEsitoStampaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentHandler : DefaultHandler() {
    var textBuffer: StringBuilder? = null
    var document: DettaglioEsitoStampaVO? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The buffer holds only the text seen since the latest start tag, so Documento must
        // contain plain text for its whole value to be kept.
        if (localName.equals("Documento", true)) {
            document?.documento = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        } else if (localName.equals("Documento", true)) {
            // Created at the start tag so the end tag has an object to fill; without a Documento
            // element, document stays null.
            document = DettaglioEsitoStampaVO()
        }
    }
}
