/*
 * Reads the result of an InserimentoDomandaResponse from a SAX stream. That element creates the
 * RisultatiDomanda. The text of NumeroDomanda, NumeroProtocollo, Codice, Descrizione and Esito is
 * copied into it as each element closes, using textBuffer, which every start tag resets. A
 * Segnalazione element aborts the parse with a SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.RisultatiDomanda
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RisultatiDomandaXmlHandler: DefaultHandler() {
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    val responseTag = "InserimentoDomandaResponse"
    val numeroDomandaTag = "NumeroDomanda"
    val numeroProtocolloTag = "NumeroProtocollo"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"
    val esitoTag = "Esito"
    /**
     * Null until the response element starts; fields that close before it are discarded by the
     * safe calls.
     */
    var currentRisultatiDomanda: RisultatiDomanda? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(numeroDomandaTag, true) ->
                currentRisultatiDomanda?.numeroDomanda = textBuffer?.toString()
            localName.equals(numeroProtocolloTag, true) ->
                currentRisultatiDomanda?.numeroProtocollo = textBuffer?.toString()
            // Codice and Descrizione match at any depth below the response, so a later element
            // with either name overwrites the earlier value.
            localName.equals(codiceTag, true) ->
                currentRisultatiDomanda?.codice = textBuffer?.toString()
            localName.equals(descrizioneTag, true) ->
                currentRisultatiDomanda?.descrizione = textBuffer?.toString()
            // Esito is stored as text, and its meaning is left to the caller.
            localName.equals(esitoTag, true) ->
                currentRisultatiDomanda?.esito = textBuffer?.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(responseTag, true) -> currentRisultatiDomanda = RisultatiDomanda()
        }
    }

}
