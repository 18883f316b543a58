/*
 * Builds one Documento with a SAX handler: it is created and marked with extension PDF when
 * certificato opens, and the text of docStream becomes its contenuto. A Segnalazione element
 * aborts parsing with a SAXException.
 */
package app.parser2

import it.inps.mobile.app.model.Documento
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentoHandler : DefaultHandler() {
    var textBuffer: StringBuilder? = null
    var currentDocumento: Documento? = null

    // Tag names
    val tagDocStream = "docStream"
    val tagCertificato = "certificato"
    val tagSegnalazione = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(tagDocStream, ignoreCase = true)) {
            // If docStream appears before any certificato, currentDocumento is null and the text
            // is discarded; a later certificato then starts a new Documento without contenuto.
            currentDocumento?.contenuto = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(tagSegnalazione, ignoreCase = true) -> {
                throw SAXException()
            }
            localName.equals(tagCertificato, ignoreCase = true) -> {
                // Every certificato start replaces the previous Documento, so only the last one is
                // kept.
                currentDocumento = Documento().apply {
                    this.estensione = "PDF"
                }
            }
        }
    }
}
