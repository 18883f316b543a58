/*
 * Builds a DocumentoPdfVO with the name, MIME type and document stream read from a SAX stream.
 * startElement empties the text buffer, characters fills it, and endElement copies it into
 * documento by lowercased tag name. A getpdf start replaces documento, and a segnalazione start
 * stops the parse.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DocumentoPdfVO
import java.util.Locale
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentoPdfParser : DefaultHandler() {

    private val tagSegnalazione = "segnalazione"
    private val tagGetPdf = "getpdf"
    private val tagMimeType = "mimetype"
    private val tagNome = "nome"
    private val tagDocStream = "docstream"

    private var text = StringBuilder()
    var documento = DocumentoPdfVO()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Text is appended, because SAX may deliver one text node in several calls.
        text.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        // The tag constants are lowercase, so lowering the name makes matching case-insensitive:
        // "Nome" and "NOME" both fill nome.
        val tagName = localName.lowercase(Locale.getDefault())

        if (tagName == tagNome) {
            documento.nome = text.toString()
        } else if (tagName == tagMimeType) {
            documento.mimeType = text.toString()
        } else if (tagName == tagDocStream) {
            documento.docStream = text.toString()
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

        // Lowercase local name for consistent comparison
        val tagName = localName.lowercase(Locale.getDefault())

        // Throwing here ends the parse at the first segnalazione. The caller receives the
        // exception, and documento keeps the fields that closed before it.
        if (tagName == tagSegnalazione) {
            //portare a termine parsing
            throw SAXException()
        }

        //parametri documento
        if (tagName == tagGetPdf) {
            documento = DocumentoPdfVO()
        }
    }
}
