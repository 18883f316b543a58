/*
 * Reads a meeting result from a SAX stream. Opening GetTeamsUrlWithPinResult creates an
 * AttivazioneWeltaTia, and as Codice and UrlTeams close, their texts are stored in its esito and
 * linkTeams fields. A Segnalazione element aborts parsing with a SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.AttivazioneWeltaTia
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class TeamsUrlHandler : DefaultHandler() {
    val rootTag = "Segnalazione"
    val resultTag = "GetTeamsUrlWithPinResult"
    val codeTag = "Codice"
    val urlTag = "UrlTeams"

    var meeting: AttivazioneWeltaTia? = null
    var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        when {
            // A Codice or UrlTeams that closes before the result element has opened is dropped,
            // since meeting is still null.
            localName.equals(codeTag, true) -> meeting?.esito = text.toString()
            localName.equals(urlTag, true) -> meeting?.linkTeams = text.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        when {
            localName.equals(rootTag, true) -> throw SAXException()
            localName.equals(resultTag, true) -> meeting = AttivazioneWeltaTia()
        }
    }
}
