/*
 * Collects four flag texts from a SAX-parsed reply into an OperazioniPossibili object.
 * startElement starts a fresh text buffer for every element and creates the object when
 * getOperazioniPossibili opens. characters appends text to that buffer, and endElement copies it
 * into the flag whose tag name matches, ignoring case. A Segnalazione element aborts the parse
 * with a SAXException, so callers must catch it and read result afterwards.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.OperazioniPossibili
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OperazioniPossibiliSaxHandler : DefaultHandler() {

    /**
     * Set only when getOperazioniPossibili opens; result checks isInitialized before reading it.
     */
    private lateinit var operazioniPossibili: OperazioniPossibili

    /** The flags read, once the reply is parsed (an empty set when getOperazioniPossibili was absent). */
    val result: OperazioniPossibili get() = if (::operazioniPossibili.isInitialized) operazioniPossibili else OperazioniPossibili()

    private val rootTag = "Segnalazione"
    private val operazioniTag = "getOperazioniPossibili"
    /**
     * Null until the first element starts, so any text before that is dropped.
     */
    private var textBuffer : StringBuilder? = null
    private val flagInvioTag = "flagInvio"
    private val flagCancellazioneTag = "flagCancellazione"
    private val flagConformitaTag = "flagConformita"
    private val flagMeetingTag = "flagMeeting"


    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        textBuffer?.let { buffer ->
            buffer.append(ch, start, length)
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        localName?.let {
            if (it.equals(flagInvioTag, ignoreCase = true)) {
                // For example, <flagInvio>X</flagInvio> leaves the buffer holding "X", which
                // becomes flagInvio.
                operazioniPossibili.flagInvio = textBuffer?.toString()
            }
            else if (it.equals(flagCancellazioneTag, ignoreCase = true)) {
                operazioniPossibili.flagCancellazione = textBuffer?.toString()
            }
            else if (it.equals(flagConformitaTag, ignoreCase = true)) {
                operazioniPossibili.flagConformita = textBuffer?.toString()
            }
            else if (it.equals(flagMeetingTag, ignoreCase = true)) {
                operazioniPossibili.flagMeeting = textBuffer?.toString()
            }
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)

        // Replacing the buffer on every start means it holds only text read since the most
        // recently opened element.
        textBuffer = StringBuilder()

        localName?.let {
            // Parsing stops as soon as a Segnalazione element is met.
            if (it.equals(rootTag, ignoreCase = true))
                // The exception carries no message, and flags already stored stay readable through
                // result.
                throw SAXException()
            else if (it.equals(operazioniTag, ignoreCase = true))
                // A later getOperazioniPossibili element replaces this object, so only the last
                // one's flags are kept.
                operazioniPossibili = OperazioniPossibili()
        }
    }
}
