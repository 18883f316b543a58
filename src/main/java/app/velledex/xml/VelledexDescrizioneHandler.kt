package app.velledex.xml

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Fills titolo and descrizione of a DescrizioneServizio created at VelleDex; servizio stays null
 * without that element.
 */
class VelledexDescrizioneHandler: DefaultHandler() {

    val titoloTag = "titolo"
    val informazioniTag = "informazioni"
    val velledexTag = "VelleDex"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var servizio: DescrizioneServizio? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(titoloTag, ignoreCase = true)) {
            servizio?.titolo = text.toString()
        } else if (localName.equals(informazioniTag, ignoreCase = true)) {
            // titolo or informazioni read before VelleDex opens is dropped by the safe call.
            servizio?.descrizione = text.toString()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        // Reset per start tag, so an end tag reads only the text since the most recent opening
        // tag.
        text = StringBuilder()

        // a Segnalazione element aborts parsing
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        }

        if (localName.equals(velledexTag, ignoreCase = true)) {
            servizio = DescrizioneServizio()
        }
    }
}
