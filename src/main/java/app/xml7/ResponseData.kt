/*
 * Collects events. startElement clears the text buffer, starts the list at GetEventi and a new
 * Event at each evento, and characters appends text. endElement fills codice and descrizione into
 * the open Event and adds it to the list when evento closes. Tags are compared case-insensitively
 * on localName, so the parser must be namespace-aware.
 */
package app.xml7

import app.melnefen.model.Event
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the events an application can be made for (GetEventi): one Event per evento, with its
 * codice and descrizione. A Segnalazione element aborts the parse.
 */
class ResponseData : DefaultHandler() {
    private val ROOT_TAG = "GetEventi"
    private val EVENTO_TAG = "evento"
    private val CODICE_TAG = "codice"
    private val DESCRIZIONE_TAG = "descrizione"
    private val ERROR_TAG = "Segnalazione"
    private var sb: StringBuilder? = null
    private var evento: Event? = null

    /**
     * The events read, or null when the response held no GetEventi.
     */
    var events: ArrayList<Event>? = null
        private set

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Reset at each start tag, so the closing leaf holds only its own text.
        sb = StringBuilder()
        when {
            localName.equals(ERROR_TAG, true) -> throw SAXException()
            localName.equals(ROOT_TAG, true) -> events = ArrayList()
            localName.equals(EVENTO_TAG, true) -> evento = Event()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // With no evento open, these values are dropped.
            localName.equals(CODICE_TAG, true) -> evento?.code = sb.toString()
            localName.equals(DESCRIZIONE_TAG, true) -> evento?.description = sb.toString()
            // Example: <evento><codice>A</codice><descrizione>B</descrizione></evento> adds one
            // Event with code A and description B. The reference is then cleared so stray codice
            // tags cannot change it.
            localName.equals(EVENTO_TAG, true) -> {
                evento?.let { events?.add(it) }
                evento = null
            }
        }
    }
}
