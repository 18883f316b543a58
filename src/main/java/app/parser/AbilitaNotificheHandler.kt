/*
 * Turns an XML reply into an EsitoAbilitaNotifiche, which is left in the esito field. Each opening
 * tag restarts the text buffer, so closing Codice or Descrizione sees only that element's own text
 * and copies it into the result. The result itself is created when Esito opens.
 */
package app.parser

import it.inps.mobile.app.home.model.EsitoAbilitaNotifiche
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AbilitaNotificheHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var esito: EsitoAbilitaNotifiche? = null
    val esitoTag = "Esito"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"
    val segnalazioneTag = "Segnalazione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.let {
            it.append(ch, start, length)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags match ignoring case. A Codice or Descrizione that closes before any Esito opened is
        // dropped, because esito is still null.
        if (localName.equals(codiceTag, true)) {
            esito?.let {
                it.codiceEsitoInserimentoDevice = text.toString()
            }
        } else if (localName.equals(descrizioneTag, true)) {
            esito?.let {
                it.descrizioneEsitoInserimentoDevice = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            // A Segnalazione element ends the whole parse with a SAXException.
            throw SAXException()
        } else if (localName.equals(esitoTag, true)) {
            esito = EsitoAbilitaNotifiche()
        }
    }
}
