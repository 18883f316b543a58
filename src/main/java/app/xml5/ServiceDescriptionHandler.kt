/*
 * Fills a DescrizioneServizio from a SAX stream, choosing between an Italian and a localized
 * description. The text of titolo goes straight into service, while the two description texts are
 * held in fields. When SportelliSede closes, one of them is copied into service. A new service is
 * created each time SportelliSede opens, so only the last one remains, and a Segnalazione element
 * aborts parsing.
 */
package app.xml5

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ServiceDescriptionHandler(
    val language: String?,
) : DefaultHandler() {
    var italianDescription = ""
    var localizedDescription = ""

    var service: DescrizioneServizio? = null
    var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        when {
            localName.equals("titolo", true) -> service?.titolo = text.toString()
            localName.equals("DescrizionePrenotazioneITA", true) -> italianDescription = text.toString()
            localName.equals("DescrizioneLocalizzata", true) -> localizedDescription = text.toString()
            // With language "de" in any case and a non-empty localized text, the localized one is
            // used. Any other language, or an empty localized text, falls back to Italian, while a
            // null language leaves descrizione unset.
            localName.equals("SportelliSede", true) ->
                if (language != null) {
                    if (language.equals("de", true) && localizedDescription.isNotEmpty()) {
                        service?.descrizione = localizedDescription
                    } else {
                        service?.descrizione = italianDescription
                    }
                }
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        when {
            localName.equals("Segnalazione", true) -> throw SAXException()
            localName.equals("SportelliSede", true) -> service = DescrizioneServizio()
        }
    }
}
