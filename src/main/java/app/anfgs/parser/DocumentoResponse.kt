/*
 * Content handler for the SAX parse of a document download answer: one of the four document tags
 * starts a fresh Documento, the Nome and docStream leaves fill it, and documento is read once the
 * parse returns. Text is buffered per start tag, as in the other ANFGS handlers.
 */
package app.anfgs.parser

import it.inps.mobile.app.model.Documento
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads a single Documento. Only the last Ricevuta, Riepilogo, Accoglimento or Reiezione element
 * is kept, and it is always marked as PDF.
 */
class DocumentoResponse : DefaultHandler() {

    private val tagNome = "Nome"
    private val tagDocStream = "docStream"

    private val tagRicevuta = "Ricevuta"
    private val tagRiepilogo = "Riepilogo"
    private val tagAccoglimento = "Accoglimento"
    private val tagReiezione = "Reiezione"

    private val tagSegnalazione = "Segnalazione"

    /**
     * Nome and docStream write into whichever object was created last.
     */
    private lateinit var doc: Documento

    lateinit var currentValue : StringBuilder

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        currentValue.append(ch, start, length)
    }

    /**
     * Only these two leaf tags are read; the document tags' own end tags change nothing.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        if (localName.equals(tagNome, true)) {
            // A Nome or docStream that ends before one of those four start tags throws
            // UninitializedPropertyAccessException.
            doc.nome = currentValue.toString()
        } else if (localName.equals(tagDocStream, true)) {
            // The docStream text is stored unchanged, with no decoding here.
            doc.contenuto = currentValue.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        currentValue = StringBuilder()
        if (localName.equals(tagSegnalazione, true)) {
            // Thrown without a message, so the caller gets a SAXException and no document.
            throw SAXException()
        } else if (localName.equals(tagRicevuta, true) || localName.equals(tagRiepilogo, true) ||
            localName.equals(tagAccoglimento, true) || localName.equals(tagReiezione, true)
        ) {
            // A later document tag discards the name and content already read.
            doc = Documento()
            this.doc.estensione = "PDF"
        }
    }

    /**
     * The document read, or null if the parse met none of the four document tags.
     */
    val documento: Documento?
        get() = if (::doc.isInitialized) doc else null
}
