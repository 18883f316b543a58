/*
 * SAX handler that gathers IdentificativoRichiesta items. ListaArgomenti starts the list and each
 * Videata starts an item. The id, label and regex come from the text of their end tags, and the
 * item joins the list when its Videata ends. getIdentificativi gives an empty list when no
 * ListaArgomenti was seen.
 */
package app.inps.xml2

import app.model5.IdentificativoRichiesta
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the identifiers a topic asks for: each Videata of ListaArgomenti gives
 * identificativo_richiesta, descrizione (the label) and pattern. A Segnalazione aborts the parse,
 * so the caller reads it with its segnalazione handler.
 */
class IdentificativiRichiestaHandler : DefaultHandler() {
    private var text: StringBuilder? = null
    private var identificativi: ArrayList<IdentificativoRichiesta>? = null
    private var identificativo: IdentificativoRichiesta? = null

    fun getIdentificativi(): List<IdentificativoRichiesta> {
        return identificativi ?: emptyList()
    }

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        // Appended, since SAX may deliver one text node in several chunks.
        text?.append(ch, start, length)
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        text = StringBuilder()
        if (localName.equals("Segnalazione", ignoreCase = true)) {
            throw SAXException()
        }
        if (localName.equals("ListaArgomenti", ignoreCase = true)) {
            // A second ListaArgomenti replaces the list, dropping the items gathered before it.
            identificativi = ArrayList()
        } else if (localName.equals("Videata", ignoreCase = true)) {
            identificativo = IdentificativoRichiesta()
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        when {
            localName.equals("identificativo_richiesta", ignoreCase = true) -> identificativo?.id = text.toString()
            localName.equals("descrizione", ignoreCase = true) -> identificativo?.label = text.toString()
            localName.equals("pattern", ignoreCase = true) -> identificativo?.regex = text.toString()
            // A Videata closed before any ListaArgomenti is built but not kept, because
            // identificativi is still null.
            localName.equals("Videata", ignoreCase = true) -> identificativo?.let { identificativi?.add(it) }
        }
    }
}
