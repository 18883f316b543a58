/*
 * Extracts the attachment group id from an XML response through SAX callbacks. Each start tag
 * resets the buffer and characters fill it. Closing IdGruppoAllegati (local name, case ignored)
 * copies the buffer into attachmentGroupId. Opening segnalazione throws SAXException, which ends
 * the parse.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AttachmentGroupHandler(numeroAllegato: String) : DefaultHandler() {

    private val groupIdTag = "IdGruppoAllegati"
    private val reportTag = "segnalazione"
    /**
     * Stays empty unless an IdGruppoAllegati element closes, and a later one overwrites an earlier
     * one.
     */
    var attachmentGroupId = ""
    // The group id under the name CassettoPrevidenzialeRispondiFragment reads.
    val groupId: String? get() = attachmentGroupId
    private var textBuffer: StringBuilder? = null

    override fun startElement(
        p0: String?,
        p1: String?,
        p2: String?,
        p3: Attributes?
    ) {
        super.startElement(p0, p1, p2, p3)
        textBuffer = StringBuilder()
        if (p1.equals(reportTag, true)) {
            throw SAXException()
        }
    }

    override fun characters(p0: CharArray?, p1: Int, p2: Int) {
        super.characters(p0, p1, p2)
        textBuffer?.append(p0,p1,p2)
    }

    override fun endElement(
        p0: String?,
        p1: String?,
        p2: String?
    ) {
        super.endElement(p0, p1, p2)
        if (p1.equals(groupIdTag, true)) {
            attachmentGroupId = textBuffer.toString()
        }
    }
}
