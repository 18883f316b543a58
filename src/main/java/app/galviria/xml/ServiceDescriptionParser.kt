package app.galviria.xml

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser del [DescrizioneServizio]
 */
class ServiceDescriptionParser : DefaultHandler() {

    /**
     * Il [DescrizioneServizio] in costruzione
     */
    var service: DescrizioneServizio? = null

    /**
     * Tag della descrizione del servizio
     */
    val serviceTag = "DescrizioneServizio"

    /**
     * Tag di apertura della risposta GalviRia
     */
    val galviriaTag = "GalviRia"

    /**
     * Il tag del messaggio di errore
     */
    val segnalazioneTag = "Segnalazione"

    /**
     * Buffer di testo
     */
    var textBuffer: StringBuilder? = null

    /**
     * Text may arrive in several chunks per element; all of them are appended until the next start
     * tag replaces the buffer.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // A null localName never matches, because the tag constant is non-null.
        if (localName.equals(serviceTag, ignoreCase = true)) {
            service?.descrizione = "$textBuffer"
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Reset on every start tag, so at an end tag the buffer holds only text since the latest
        // opening tag. An empty element yields "".
        textBuffer = StringBuilder()
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            // A Segnalazione element anywhere stops the parse with a SAXException.
            throw SAXException()
        } else if (localName.equals(galviriaTag, ignoreCase = true)) {
            // service exists only after a GalviRia opening tag; an earlier DescrizioneServizio end is
            // skipped by the safe call.
            service = DescrizioneServizio()
        }
    }

}
