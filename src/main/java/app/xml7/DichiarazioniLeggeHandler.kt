/*
 * Gathers declarations. startElement clears the text buffer, creates the list at the root and a
 * new Event at each dichiarazione, and characters appends text. endElement copies codice and
 * descrizione into the open Event and files it when dichiarazione closes. Tags are matched
 * case-insensitively on localName, so the parser must be namespace-aware.
 */
package app.xml7

import app.melnefen.model.Event
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the legal declarations the applicant must accept (GetDichiarazioniLegge): one Event per
 * dichiarazione, with its codice and descrizione. A Segnalazione element aborts the parse.
 */
class DichiarazioniLeggeHandler : DefaultHandler() {
    private val ROOT_TAG = "GetDichiarazioniLegge"
    private val DICHIARAZIONE_TAG = "dichiarazione"
    private val CODICE_TAG = "codice"
    private val DESCRIZIONE_TAG = "descrizione"
    private val ERROR_TAG = "Segnalazione"
    private var sb: StringBuilder? = null
    private var dichiarazione: Event? = null

    /**
     * The declarations read, or null when the response held no GetDichiarazioniLegge.
     */
    var declarations: ArrayList<Event>? = null
        private set

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Cleared at every start tag, so a closing codice or descrizione holds only its own text.
        sb = StringBuilder()
        when {
            localName.equals(ERROR_TAG, true) -> throw SAXException()
            localName.equals(ROOT_TAG, true) -> declarations = ArrayList()
            localName.equals(DICHIARAZIONE_TAG, true) -> dichiarazione = Event()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Outside a dichiarazione the Event is null and the value is dropped; a repeated
            // codice overwrites the earlier one.
            localName.equals(CODICE_TAG, true) -> dichiarazione?.code = sb.toString()
            localName.equals(DESCRIZIONE_TAG, true) -> dichiarazione?.description = sb.toString()
            localName.equals(DICHIARAZIONE_TAG, true) -> {
                // If the root never opened, the list is null and the declaration is discarded.
                dichiarazione?.let { declarations?.add(it) }
                dichiarazione = null
            }
        }
    }
}
