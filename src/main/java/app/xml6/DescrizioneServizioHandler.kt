/*
 * Builds one DescrizioneServizio from a SAX parse: every start tag clears the text buffer,
 * characters appends to it, and closing titolo or informazioni copies the buffer into the object.
 * The object exists only after a dalrenex element opens, and a Segnalazione element stops the
 * parse; read servizio once parsing ends.
 */
package app.xml6

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DescrizioneServizioHandler : DefaultHandler() {
    // region VARIABLES
    private val TITOLO = "titolo"
    private val INFORMAZIONI = "informazioni"
    private val STATO_DOMANDA = "dalrenex"
    private val SEGNALAZIONE = "Segnalazione"

    var servizio: DescrizioneServizio? = null

    private var stringBuilder = StringBuilder()
    // endregion


    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // The parser may split one element's text over several calls, so the chunks are appended
        // rather than assigned.
        stringBuilder.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(TITOLO, true)) {
            servizio?.titolo = stringBuilder.toString()
        } else if (localName.equals(INFORMAZIONI, true)) {
            servizio?.descrizione = stringBuilder.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        stringBuilder = StringBuilder()

        // Tag names are compared ignoring case, and the SAXException carries no message.
        if (localName.equals(SEGNALAZIONE, true)) {
            throw SAXException()
        }
        if (localName.equals(STATO_DOMANDA, true)) {
            // Until dalrenex opens, servizio is null and any titolo or informazioni text is
            // dropped by the safe calls.
            servizio = DescrizioneServizio()
        }
    }
}
