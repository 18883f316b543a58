/*
 * Fills the descrizione of a DescrizioneServizio that is created when an AnfPagamentiAziende
 * element opens, taking the text of the Informazioni element when it closes. servizio stays null
 * without that element, and titolo is never set. A Segnalazione element stops parsing with a
 * SAXException.
 */
package app.xml.parsers

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DescrizioneServizioHandler: DefaultHandler() {

    val infoTag = "Informazioni"
    val pagamentiTag = "AnfPagamentiAziende"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var servizio: DescrizioneServizio? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Matching ignores case, so informazioni also matches. An Informazioni that closes before
        // AnfPagamentiAziende opens is dropped by the safe call.
        if (localName.equals(infoTag, ignoreCase = true)) {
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

        // Resetting the buffer here keeps text from earlier elements out of descrizione.
        text = StringBuilder()

        // a Segnalazione element aborts parsing
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        }

        if (localName.equals(pagamentiTag, ignoreCase = true)) {
            servizio = DescrizioneServizio()
        }
    }
}
