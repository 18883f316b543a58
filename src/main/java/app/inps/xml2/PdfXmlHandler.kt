/*
 * Fills one Pdf from the text of known child elements, matched by local name with case ignored.
 * startElement starts a fresh text buffer, and a Videata tag also starts a new Pdf. characters
 * adds to that buffer. endElement copies the buffer into the Pdf field that the closing tag names.
 * A Segnalazione start tag stops the whole parse with a SAXException, which the caller must
 * handle.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.Pdf
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PdfXmlHandler : DefaultHandler() {
    /**
     * Null until the first start tag, so text before it is dropped. Every start tag replaces it,
     * so it holds only the text since the latest opening tag, and a parent's text written before a
     * nested child is lost.
     */
    var textBuffer: StringBuilder? = null
    /**
     * Stays null until a Videata tag starts, so fields that close before that are dropped. A
     * second Videata replaces the object, so only the last one is kept.
     */
    var pdf: Pdf? = null
    val videataElement = "Videata"
    val idAllegatoElement = "id_allegato"
    val idRichiestaElement = "id_richiesta"
    val allegatoRichiestaElement = "allegato_richiesta"
    val nomeAllegatoElement = "nomeAllegato"
    val tipoAllegatoElement = "tipoAllegato"
    val contentTypeAllegatoElement = "ContentTypeAllegato"
    val segnalazioneElement = "Segnalazione"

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
        // Kotlin's nullable equals with ignoreCase true gives false for a null localName, so such
        // an element matches no branch. Each branch returns after its own name, so at most one
        // field is written per closing tag.
        if (localName.equals(idAllegatoElement, true)) {
            val currentPdf = this.pdf
            if (currentPdf != null) {
                currentPdf.idAllegato = this.textBuffer.toString()
                return
            }
            return
        }
        if (localName.equals(idRichiestaElement, true)) {
            val currentPdf = this.pdf
            if (currentPdf != null) {
                currentPdf.idRichiesta = this.textBuffer.toString()
                return
            }
            return
        }
        if (localName.equals(allegatoRichiestaElement, true)) {
            val currentPdf = this.pdf
            if (currentPdf != null) {
                currentPdf.allegatoRichiesta = this.textBuffer.toString()
                return
            }
            return
        }
        if (localName.equals(nomeAllegatoElement, true)) {
            val currentPdf = this.pdf
            if (currentPdf != null) {
                currentPdf.nomeAllegato = this.textBuffer.toString()
                return
            }
            return
        }
        if (localName.equals(tipoAllegatoElement, true)) {
            val currentPdf = this.pdf
            if (currentPdf != null) {
                currentPdf.tipoAllegato = this.textBuffer.toString()
                return
            }
            return
        }
        if (localName.equals(contentTypeAllegatoElement, true)) {
            val currentPdf = this.pdf
            if (currentPdf != null) {
                currentPdf.contentTypeAllegato = this.textBuffer.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        this.textBuffer = StringBuilder()
        if (localName.equals(segnalazioneElement, true)) {
            throw SAXException()
        }
        if (localName.equals(videataElement, true)) {
            this.pdf = Pdf()
        }
    }
}
