/*
 * Collects TipoGenitore entries from a SAX stream. ArrayOfDatiEnumeratore creates the list, and
 * each DatiEnumeratore creates an entry that Codice and Descrizione text fill. The entry joins the
 * list when its element closes. textBuffer is renewed at every start tag, and a Segnalazione
 * element aborts the parse with a SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class TipoGenitoreXmlHandler: DefaultHandler() {
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    /**
     * Null until the wrapper starts; without the wrapper, endElement adds nothing and the caller
     * sees null.
     */
    var tipiGenitore: ArrayList<TipoGenitore>? = null
    var currentTipoGenitore: TipoGenitore? = null
    val arrayTag = "ArrayOfDatiEnumeratore"
    val itemTag = "DatiEnumeratore"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Adding on the closing tag means the entry is already complete, since its fields
            // arrive on the child end tags.
            localName.equals(itemTag, true) -> currentTipoGenitore?.let {
                tipiGenitore?.add(it)
            }
            localName.equals(codiceTag, true) ->
                currentTipoGenitore?.codice = textBuffer?.toString()
            localName.equals(descrizioneTag, true) ->
                currentTipoGenitore?.descrizione = textBuffer?.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(itemTag, true) -> currentTipoGenitore = TipoGenitore()
            localName.equals(arrayTag, true) -> tipiGenitore = arrayListOf()
        }
    }
}
