/*
 * Creates a DescrizioneServizio when NotificheLD opens and fills its title and description from
 * the text of the matching closing tags. Because the buffer is reset at every opening tag, an
 * element with nested tags keeps only the text read since the last opening tag.
 */
package app.notification.xml

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/** Reads a service's title and description; a Segnalazione element aborts parsing. */
class ServiceDescriptionHandler  : DefaultHandler() {

    private var text: StringBuilder? = null
    /**
     * Stays null after parsing when no NotificheLD element appears.
     */
    var servizio: DescrizioneServizio? = null

    private val rootTag = "Segnalazione"

    private val notificheTag = "NotificheLD"
    private val titoloTag = "Titolo"
    private val descrizioneTag = "DescrizioneServizio"

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(rootTag, ignoreCase = true)) {
            // Stops parsing; the parse call throws and servizio keeps whatever was set before.
            throw SAXException()
        } else if (localName.equals(notificheTag, ignoreCase = true)) {
            servizio = DescrizioneServizio()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Titolo or DescrizioneServizio closing before NotificheLD opens is ignored, because no
        // servizio exists yet.
        if (servizio != null && text != null) {
           if (localName.equals(titoloTag, ignoreCase = true)) {
                servizio?.titolo = text.toString()
            } else if (localName.equals(descrizioneTag, ignoreCase = true)) {
                servizio?.descrizione = text.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Text is appended because one element's content may arrive in several chunks.
        text?.append(ch, start, length)
    }

}
