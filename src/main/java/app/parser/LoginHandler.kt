/*
 * Reads a login reply into the Login held in the login field, which is created when ResponseXml
 * opens. Each opening tag restarts the text buffer and characters appends to it. Closing Codice,
 * Descrizione or TipiUtente copies the buffer, as plain text, into the matching property.
 */
package app.parser

import it.inps.mobile.app.home.model.Login
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class LoginHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var login: Login? = null

    val responseXmlTag = "ResponseXml"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"
    val tipiUtenteTag = "TipiUtente"
    val segnalazioneTag = "Segnalazione"
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.let {
            it.append(ch, start, length)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags match ignoring case. Values closed before ResponseXml opens are dropped, since
        // login is still null.
        if (localName.equals(codiceTag, true)) {
            login?.let {
                it.codice = text.toString()
            }
        } else if (localName.equals(descrizioneTag, true)) {
            login?.let {
                it.descrizione = text.toString()
            }
        } else if (localName.equals(tipiUtenteTag, true)) {
            login?.let {
                it.tipiUtente = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            // A Segnalazione element ends parsing with a SAXException.
            throw SAXException()
        } else if (localName.equals(responseXmlTag, true)) {
            login = Login()
        }
    }
}
