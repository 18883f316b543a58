/*
 * SAX handler that reads a verification outcome into an EsitoVerificaVO, filling in its code and
 * description. startElement clears the text buffer and creates the result when
 * VerificaVerbaleInvCiv opens. endElement copies the buffered text into codice or descrizione.
 * Fields arriving before that element are dropped, and a Segnalazione element aborts parsing with
 * SAXException.
 */
package pridevio.xml

import it.inps.mobile.app.servizi.pridevio.model.EsitoVerificaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoVerificaHandler : DefaultHandler() {
    var esito: EsitoVerificaVO? = null
    /**
     * Holds only the text since the last start tag, which for a leaf element is exactly its
     * content.
     */
    private var buffer: StringBuilder?  = null


    private val descrizioneTag          = "Descrizione"
    private val verificaTag             = "VerificaVerbaleInvCiv"
    private val segnalazioneTag         = "Segnalazione"
    private val codiceTag               = "CodiceEsitoVerifica"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        buffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Matched by local name at any depth, so if several Descrizione elements close inside the
        // result, the last one wins.
        if (localName.equals(descrizioneTag, ignoreCase = true)) {
            esito?.descrizione          = buffer.toString()
        }
        if (localName.equals(codiceTag, ignoreCase = true)) {
            esito?.codice               = buffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        buffer                          = StringBuilder()

        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(verificaTag, ignoreCase = true)) {
            esito                       = EsitoVerificaVO()
        }
    }
}
