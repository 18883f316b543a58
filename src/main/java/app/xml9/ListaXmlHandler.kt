/*
 * Builds a list of Lista entries from a SAX stream. Each start tag resets textBuffer, characters
 * appends to it, and endElement stores the text in the current entry's codice or descrizione. The
 * entry is added to liste when its DatiEnumeratore element closes. A Segnalazione element aborts
 * the parse, and tags are matched on localName, ignoring case.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Lista
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ListaXmlHandler: DefaultHandler() {
    var textBuffer: StringBuilder? = null
    val segnalazioneTag = "Segnalazione"
    val itemTag = "DatiEnumeratore"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"
    /**
     * Created once and never cleared, so reusing this handler for another document appends to the
     * earlier results.
     */
    val liste: ArrayList<Lista> =  arrayListOf()
    var currentLista: Lista? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(codiceTag, true) ->
                currentLista?.codice = textBuffer?.toString()
            localName.equals(descrizioneTag, true) ->
                currentLista?.descrizione = textBuffer?.toString()
            localName.equals(itemTag, true) -> currentLista?.let {
                liste.add(it)
            }
        }

    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()

        when {
            // Throwing means the caller gets an exception rather than a partial list.
            localName.equals(segnalazioneTag, true) -> throw SAXException()

            localName.equals(itemTag, true) -> currentLista = Lista()
        }
    }
}
