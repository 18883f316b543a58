/*
 * Fills one Richiedente from a SAX stream. A Richiedente start creates it, and the idMaster and
 * isBozza text is stored as each element closes. Any Segnalazione element aborts the parse with a
 * SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Richiedente
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RichiedenteXmlHandler : DefaultHandler() {

    var textBuffer: StringBuilder? = null
    var currentRichiedente: Richiedente? = null
    val segnalazioneTag = "Segnalazione"
    val richiedenteTag = "Richiedente"
    val idMasterTag = "idMaster"
    val bozzaTag = "isBozza"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(idMasterTag, true) ->
                currentRichiedente?.idMaster = textBuffer.toString()
            localName.equals(bozzaTag, true) ->
                currentRichiedente?.isBozza = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // A fresh buffer for each start tag keeps the text of one element from running into the
        // next.
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(richiedenteTag, true) -> currentRichiedente = Richiedente()
        }
    }

}
