/*
 * Reads the Teams meeting result from a SAX stream. The GetTeamsUrlWithIdAppuntamentoResult start
 * tag creates an AttivazioneWeltaTia, the text of Codice goes to esito, and the text of UrlTeams
 * goes to urlTeams. A Segnalazione element aborts the parse with SAXException.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.AttivazioneWeltaTia
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class TeamsUrlHandler : DefaultHandler() {

    private var text: StringBuilder? = null

    /**
     * Stays null if the result tag never opens, and the safe calls drop any field tags closed
     * before it.
     */
    var attivazione: AttivazioneWeltaTia? = null

    private val segnalazioneTag = "Segnalazione"
    private val getTeamsResultTag = "GetTeamsUrlWithIdAppuntamentoResult"
    private val codiceTag = "Codice"
    private val urlTeamsTag = "UrlTeams"

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(codiceTag, true)) {
            // The Codice value is stored under esito, not in a field named after the tag.
            attivazione?.esito = text.toString()
        } else if (localName.equals(urlTeamsTag, true)) {
            attivazione?.urlTeams = text.toString()
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes,
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(getTeamsResultTag, true)) {
            attivazione = AttivazioneWeltaTia()
        }
    }
}
