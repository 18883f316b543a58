/*
 * Builds a list of DocumentoDaAllegare objects from an XML stream, acting as a SAX handler.
 * startElement clears the shared text buffer and opens a new list or item. characters adds text to
 * that buffer, and endElement copies the buffered text into the current item or appends the
 * finished item to the list. Tags are compared by local name, ignoring case. Callers read
 * documenti after parsing; it stays null unless an ArrayOfElementoElencoDocumentiDaAllegare
 * element was seen.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.DocumentoDaAllegare
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentiSaxHandler : DefaultHandler() {

    val rootTag = "Segnalazione"
    val arrayTag = "ArrayOfElementoElencoDocumentiDaAllegare"
    val documentoTag = "ElementoElencoDocumentiDaAllegare"
    val descrizioneTagTag = "DescrizioneTag"
    val maxFileSizeTag = "MaxFileSize"
    val nota1Tag = "Nota1"
    val nota2Tag = "Nota2"
    val tagDocumentoTag = "TagDocumento"

    var documenti: ArrayList<DocumentoDaAllegare>? = null
    var documentoDaAllegare: DocumentoDaAllegare? = null
    /**
     * Holds only the text read since the most recent start tag. For a leaf such as
     * <Nota1>ab</Nota1> it ends up as "ab", even if the parser delivers "a" and "b" in two
     * separate calls.
     */
    var textBuffer: StringBuilder? = null

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(rootTag, true)) {
            // Any element named Segnalazione stops the whole parse with a SAXException that has no
            // message, and the exception surfaces from the parser's parse call.
            throw SAXException()
        } else if (localName.equals(documentoTag, true)) {
            documentoDaAllegare = DocumentoDaAllegare()
        } else if (localName.equals(arrayTag, true)) {
            documenti = ArrayList()
        }
    }


    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(documentoTag, true)) {
            // An item that closes before any array has started is not kept, and neither is an
            // array with no open item. The same object is added by reference, not copied.
            if (documentoDaAllegare != null && documenti != null) {
                documenti?.add(documentoDaAllegare!!)
            }
        } else if (localName.equals(descrizioneTagTag, true)) {
            if (documentoDaAllegare != null) {
                // Values are stored as raw text, not trimmed; an empty element such as
                // <DescrizioneTag/> stores "" rather than null.
                documentoDaAllegare!!.descrizioneTag = textBuffer?.toString()
            }
        } else if (localName.equals(maxFileSizeTag, true)) {
            if (documentoDaAllegare != null) {
                documentoDaAllegare!!.maxFileSize = textBuffer?.toString()
            }
        } else if (localName.equals(nota1Tag, true)) {
            if (documentoDaAllegare != null) {
                documentoDaAllegare!!.nota1 = textBuffer?.toString()
            }
        } else if (localName.equals(nota2Tag, true)) {
            if (documentoDaAllegare != null) {
                documentoDaAllegare!!.nota2 = textBuffer?.toString()
            }
        } else if (localName.equals(tagDocumentoTag, true)) {
            if (documentoDaAllegare != null) {
                documentoDaAllegare!!.tagDocumento = textBuffer?.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (textBuffer != null) {
            textBuffer!!.append(ch, start, length)
        }
    }
}
