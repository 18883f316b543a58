/*
 * SAX handler that fills one ProblematicaAmministrativaVO from XML. startElement resets a text
 * buffer and, on Problematica, creates a new currentItem; characters appends text to that buffer;
 * endElement copies the buffer into descrizione or linkTorvoLia. Tag names match ignoring case,
 * and a later Problematica replaces the earlier item.
 */
package app.model2

import it.inps.mobile.app.servizi.segnalaunproblema.model.ProblematicaAmministrativaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AdminProblemsXmlHandler(): DefaultHandler() {
    private var textBuffer: StringBuilder? = null
    var currentItem: ProblematicaAmministrativaVO? = null

    @Throws(SAXException::class)
    override fun characters(
        ch: CharArray?,
        start: Int,
        length: Int
    ) {
        super.characters(ch, start, length)
        if (textBuffer != null) {
            textBuffer?.append(ch, start, length)
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals("descrizione", true)) {
            if (currentItem != null) {
                currentItem?.descrizione = textBuffer.toString()
            }
        } else if (localName.equals("linkTorvoLia", true)) {
            if (currentItem != null) {
                currentItem?.linkTorvoLia = textBuffer.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Because the buffer is reset on every start tag, it holds only the text after the latest
        // opening tag, e.g. <descrizione>abc</descrizione> yields abc.
        textBuffer = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            // A Segnalazione element stops parsing at once, and the SAXException reaches whoever
            // called the parser.
            throw SAXException()
        }
        if (localName.equals("Problematica", true)) {
            currentItem = ProblematicaAmministrativaVO()
        }
    }
}
