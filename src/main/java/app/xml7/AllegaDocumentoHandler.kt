/*
 * Parses the AllegaDocumento response with SAX into an AttachmentSubmission. startElement resets
 * the text buffer on every tag, characters fills it, and endElement copies it into the result when
 * an esito closes, so a field gets only the text gathered since the last opened tag. A
 * Segnalazione element of any letter case aborts the parse with a SAXException, and result stays
 * null until an AllegaDocumento element starts.
 */
package app.xml7

import app.melnefen.model.AttachmentSubmission
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AllegaDocumentoHandler : DefaultHandler() {
    val ALLEGA_TAG = "AllegaDocumento"
    private val ERROR_TAG = "Segnalazione"
    private val ESITO_TAG = "esito"
    private var sb: StringBuilder? = null
    private var r: AttachmentSubmission? = null

    /** The outcome read from the response, null when it held no AllegaDocumento. */
    val result: AttachmentSubmission? get() = r
    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(ESITO_TAG, true)) {
            if (r != null) {
                r?.outcome = sb.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(ALLEGA_TAG, true)) {
            // A second AllegaDocumento replaces the earlier object, so only the last one's outcome
            // is kept.
            r = AttachmentSubmission()
        }
    }
}
