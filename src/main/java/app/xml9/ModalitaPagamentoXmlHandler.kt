/*
 * Collects ModalitaPagamento entries from a SAX stream. Every start tag gives textBuffer a fresh
 * builder, and Codice and Descrizione text fill the current entry. The entry is appended when its
 * DatiEnumeratore element closes. The list exists only once ArrayOfDatiEnumeratore has started,
 * and a Segnalazione element aborts the parse with a SAXException.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ModalitaPagamentoXmlHandler: DefaultHandler() {
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    /**
     * Stays null until ArrayOfDatiEnumeratore starts; items seen before that are parsed but
     * dropped by the safe call in endElement.
     */
    var modalitaPagamenti: ArrayList<ModalitaPagamento>? = null
    var currentModalitaPagamento: ModalitaPagamento? = null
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
            localName.equals(itemTag, true) -> currentModalitaPagamento?.let {
                modalitaPagamenti?.add(it)
            }
            localName.equals(codiceTag, true) ->
                currentModalitaPagamento?.codice = textBuffer?.toString()
            localName.equals(descrizioneTag, true) ->
                currentModalitaPagamento?.descrizione = textBuffer?.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(itemTag, true) -> currentModalitaPagamento = ModalitaPagamento()
            // Each wrapper start replaces the list, so with two wrappers only the entries of the
            // last one remain.
            localName.equals(arrayTag, true) -> modalitaPagamenti = arrayListOf()
        }
    }

}
