/*
 * Pulls the Esito text into outcome and an id text into appointmentId, which callers read from
 * outcome, appointmentId or value once parsing ends. Each start tag gives textBuffer a fresh
 * builder, characters appends to it, and end tags copy it out, so each value is the untrimmed text
 * since the latest start tag.
 */
package app.ticket

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class CancelAppointmentHandler : DefaultHandler() {
    private val outcomeTag = "Esito"
    private val cancelAppointmentTag = "CancellaAppuntamento"
    private val createdRequestIdTag = "IdQuesitoCreato"
    private val createdAppointmentIdTag = "IdAppuntamentoCreato"
    private val segnalazioneTag = "segnalazione"

    var outcome = ""
        private set
    var appointmentId = ""
        private set

    /** The id the service answered with (created request or appointment), as the reply screen's sent dialog reads it. */
    val value: String get() = appointmentId

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (textBuffer != null) textBuffer!!.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(outcomeTag, true)) {
            outcome = textBuffer.toString()
        }
        // Three tags feed the same field, so whichever of them closes last sets appointmentId.
        if (localName.equals(cancelAppointmentTag, true) ||
            localName.equals(createdRequestIdTag, true) ||
            localName.equals(createdAppointmentIdTag, true)
        ) {
            appointmentId = textBuffer.toString()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        // A segnalazione element aborts the parsing
        if (localName.equals(segnalazioneTag, true)) {
            // Fields set before this tag keep their values after the exception stops the parse.
            throw SAXException()
        }
    }
}
