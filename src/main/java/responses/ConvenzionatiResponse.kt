/*
 * Each SAX callback works on shared state: characters appends text to buffer, startElement clears
 * it and opens a new Convenzionato, and endElement copies the trimmed text into the open entry and
 * appends the entry when its element closes. Entries are kept in document order. The list is never
 * cleared, so a reused handler keeps adding to it.
 */
package responses

import it.inps.mobile.app.servizi.quotacedibile.model.Convenzionato
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the list of lenders that have an agreement for the transferable quota: one convenzionato
 * element each, with partitaIva and denominazione. A Segnalazione element aborts the parse with a
 * SAXException.
 */
class ConvenzionatiResponse : DefaultHandler() {
    val convenzionati = ArrayList<Convenzionato>()

    private var current: Convenzionato? = null
    private var buffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        buffer.append(ch, start, length)
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        buffer = StringBuilder()
        when {
            // The exception carries no message, so the parse stops and the list keeps only the
            // entries already closed.
            localName.equals("Segnalazione", true) -> throw SAXException()
            localName.equals("convenzionato", true) -> current = Convenzionato()
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        when {
            // The ?. drops a value that arrives before any convenzionato has opened.
            localName.equals("partitaIva", true) -> current?.partitaIva = buffer.toString().trim()
            localName.equals("denominazione", true) -> current?.denominazione = buffer.toString().trim()
            localName.equals("convenzionato", true) -> current?.let { convenzionati.add(it) }
        }
    }
}
