/*
 * Reads one PDF document from a SAX stream: the start of either letter element creates a Documento
 * with extension PDF, each element start resets the text buffer, characters fill it, and the ends
 * of the name and content elements copy it into nome and contenuto. An alert element aborts
 * parsing with a SAXException.
 */
package app.xml8

import it.inps.mobile.app.model.Documento

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

internal class DocumentoHandler : DefaultHandler() {
    private val nameTag = "Nome"
    private val contentTag = "DocumentoPDF"
    private val acceptanceLetterTag = "LetteraAccoglimento"
    private val rejectionLetterTag = "LetteraReiezione"
    private val alertTag = "Segnalazione"

    var documento: Documento? = null
    var text: StringBuilder? = null

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(nameTag, true))
            documento?.apply{nome=text.toString()}
        else if (localName.equals(contentTag, true))
            // The content text is stored as read, with no decoding.
            documento?.apply{contenuto=text.toString()}
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text= StringBuilder()
        // una segnalazione interrompe il parsing
        if (localName.equals(alertTag, true))
            throw SAXException()
        else if (localName.equals(acceptanceLetterTag, true) ||
                localName.equals(rejectionLetterTag, true))
            // A later letter element replaces the earlier Documento, so only the last letter is
            // kept.
            documento= Documento().apply{estensione="PDF"}
    }
}
