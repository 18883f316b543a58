/*
 * Reads one DatiEsitoRisposta from an XML response with SAX. The DatiEsitoRisposta start tag
 * creates the object, and the end tags of Codice, Descrizione and Esito store the text collected
 * since the latest start tag in the matching field. A Segnalazione element aborts with
 * SAXException, and field tags met before the object exists are ignored through the safe call.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.DatiEsitoRisposta

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoSaxHandler : DefaultHandler() {
    var datiEsito: DatiEsitoRisposta? = null
    val segnalazioneTag = "Segnalazione"
    val datiEsitoTag = "DatiEsitoRisposta"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"
    val esitoTag = "Esito"
    var text: StringBuilder? = null

    override fun characters(chars: CharArray, start: Int, length: Int) {
        super.characters(chars, start, length)
        text?.append(chars, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(codiceTag, ignoreCase = true)) {
            datiEsito?.codice = text.toString()
        } else if (localName.equals(
                descrizioneTag,
                ignoreCase = true
            )
        ) datiEsito?.descrizione = text.toString()
        else if (localName.equals(
                esitoTag,
                ignoreCase = true
            )
        ) datiEsito?.esito = text.toString()
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Because the buffer is reset at each start tag, a parent's end tag sees only the text
        // that follows its last child's start tag.
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(
                datiEsitoTag,
                ignoreCase = true
            )
        ) {
            datiEsito = DatiEsitoRisposta()
        }
    }
}
