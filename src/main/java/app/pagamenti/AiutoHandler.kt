/*
 * Builds one AiutoPage from a SAX parse: each startElement clears a shared text buffer, characters
 * appends text chunks to it, and endElement copies the buffer into the page field matching the
 * closing tag. The page exists only after a pagamentild element opens, so values closed before
 * that are not stored. A Segnalazione element aborts the parse with SAXException.
 */
package app.pagamenti

import it.inps.mobile.app.servizi.pagamentold.model.AiutoPage
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AiutoHandler: DefaultHandler() {

    val informazioneTag = "informazione"
    val pagamentoIdTag = "pagamentild"
    val tokenTag = "token"
    val codiceEsitoTag = "codiceEsito"
    val segnalazioneTag = "Segnalazione"

    var aiutoPage: AiutoPage? = null
    var textBuffer: StringBuilder? = null

    /**
     * True from an element's start until the next end event.
     */
    var esitoFlag: Boolean? = false

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        esitoFlag = false
        when {
            (localName == informazioneTag) -> {
                aiutoPage?.testo = textBuffer.toString()
            }

            localName.equals(tokenTag, true) -> aiutoPage?.token = textBuffer.toString()
            localName.equals(codiceEsitoTag, true) -> aiutoPage?.codiceEsito = textBuffer.toString()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        esitoFlag = true
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(pagamentoIdTag, true) -> aiutoPage = AiutoPage()
        }
    }
}
