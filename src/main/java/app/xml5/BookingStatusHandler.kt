/*
 * Builds SedeFiltro records from PrenotazioneConStato elements, filling codice, denominazione,
 * nazione and servizio from leaf tags matched ignoring case. startElement resets the text buffer
 * and opens records, endElement stores the buffered text, and a Segnalazione element aborts with a
 * SAXException.
 */
package app.xml5

import app.sedi.model.SedeFiltro
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class BookingStatusHandler : DefaultHandler() {
    private var booking: SedeFiltro? = null
    /**
     * Null until listaPrenotazioniConStato opens; records closed before then are dropped by the
     * safe call.
     */
    var bookings: ArrayList<SedeFiltro>? = null
        private set
    private var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start,length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals("idPrenotazione", true) || localName.equals("idSlotPrenotazione", true)) {
            // Only non-zero ids set the booking code
            if (text.toString() != "0") {
                booking?.codice = text.toString()
            }
        } else if (localName.equals("Id_melbelor", true)) {
            booking?.denominazione = text.toString()
        } else if (localName.equals("codStato", true)) {
            booking?.nazione = text.toString()
        } else if (localName.equals("MessaggioPossibileDisservizio", true)) {
            booking?.servizio = text.toString()
        } else if (localName.equals("PrenotazioneConStato", true)) {
            bookings?.add(booking!!)
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        }   else if (localName.equals("PrenotazioneConStato", true)) {
            booking = SedeFiltro()
        }   else if (localName.equals("listaPrenotazioniConStato", true)) {
            // Opening another list element discards what was collected before.
            bookings = ArrayList()
        }
    }
}
