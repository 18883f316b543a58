/*
 * Fills statuses from a SAX reply: each StatoRichiesta start tag opens a Stato, the Id and
 * Descrizione end tags copy in the text buffered since their start tag, and the StatoRichiesta end
 * tag appends it. Parsing stops at a Segnalazione element with a SAXException.
 */
package app.ticket

import app.model3.Stato
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds one Stato per StatoRichiesta from its Id and Descrizione. Values seen before the first
 * StatoRichiesta are dropped because currentStatus is still null.
 */
class RequestStatusHandler : DefaultHandler() {

    private val statusTag = "StatoRichiesta"

    private val idTag = "Id"
    private val descriptionTag = "Descrizione"
    private val segnalazioneTag = "Segnalazione"

    val statuses = ArrayList<Stato>()

    private var currentStatus: Stato? = null

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Tested before the field tags; while currentStatus is still null, a closing
        // StatoRichiesta adds nothing.
        if (localName.equals(statusTag, true) && currentStatus != null) {
            statuses.add(currentStatus!!)
        } else if (localName.equals(idTag, true)) {
            currentStatus?.id = textBuffer.toString()
        } else if (localName.equals(descriptionTag, true)) {
            currentStatus?.descrizione = textBuffer.toString()
        }

    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // A new builder for each start tag: for <A>w<B>x</B>y</A> the buffer at A's end holds
        // "xy", the text since B's start, and "w" is lost.
        textBuffer = StringBuilder()

        // A Segnalazione element aborts the parsing
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(statusTag, true)) {
            currentStatus = Stato()
        }
    }

}
