/*
 * Reads a delete result from a SAX stream: the DeleteFile start tag creates the object, and the
 * Codice and Descrizione end tags copy the buffered text into it. A Segnalazione element aborts
 * the parse with SAXException.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.DeleteFile
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

internal class DeleteFileHandler : DefaultHandler() {

    private var text: StringBuilder? = null

    /**
     * Read by the caller after parsing. Because it is lateinit, reading it, or closing Codice or
     * Descrizione, before a DeleteFile start tag throws.
     */
    lateinit var deleteFile: DeleteFile

    private val segnalazioneTag = "Segnalazione"
    private val deleteFileTag = "DeleteFile"
    private val codiceTag = "Codice"
    private val descrizioneTag = "Descrizione"

    /**
     * Appends because one element's text may arrive in several chunks.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(codiceTag, true)) {
            deleteFile.codice = text?.toString()
        } else if (localName.equals(descrizioneTag, true)) {
            deleteFile.descrizione = text?.toString()
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes,
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(deleteFileTag, true)) {
            deleteFile = DeleteFile()
        }
    }
}
