/*
 * Turns a SAX stream of prenotazione elements into a list of SedeFiltro records, each stamped with
 * the fiscal code given to the constructor. startElement resets the text buffer and creates a
 * record for each prenotazione. characters fills the buffer, and endElement copies it into the
 * record field picked by the closing tag's name, compared ignoring case. Opening times and the
 * German office name are held in fields between tags, so a booking's child elements must arrive in
 * order. A Segnalazione element aborts the parse with a SAXException.
 */
package app.xml5

import app.sedi.model.SedeFiltro
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class BookingListHandler(
    private val fiscalCode: String,
    private val language: String?
) : DefaultHandler() {
    /**
     * The record being filled; it is replaced at each prenotazione start and appended to bookings
     * at that element's end.
     */
    private var booking: SedeFiltro? = null
    /**
     * Starts empty, so bookings are collected even without an ElencoPrenotazioneDaCf element; that
     * element only swaps in a fresh list.
     */
    var bookings: ArrayList<SedeFiltro> = ArrayList()
        private set
    private var text: StringBuilder? = null
    /**
     * Not reset per booking, so a closing time with no opening time before it in the same booking
     * pairs with the last opening time read.
     */
    private var morningOpening: String = ""
    private var afternoonOpening: String = ""
    private var officeName: String = ""
    private var germanOfficeName: String = ""

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // SAX may split one text node over several calls, so chunks are appended rather than
        // assigned.
        text?.append(ch,start,length)

    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals("prenotazione", true)) {
            bookings.add(booking!!)
        } else if (localName.equals("orario_mattina_apertura", true)) {
            morningOpening = text.toString()
        }   else if (localName.equals("orario_mattina_chiusura", true)) {
            // Joins the stored opening time with the buffered closing time, e.g. 08:00 and 12:30
            // give "08:00-12:30" in citta.
            booking?.citta = "$morningOpening-$text"
        }   else if (localName.equals("orario_pomeriggio_apertura", true))   {
            afternoonOpening = text.toString()
        }   else if (localName.equals("orario_pomeriggio_chiusura", true))   {
            booking?.regione = "$afternoonOpening-$text"
        } else if (localName.equals("dataCreazionePrenotazione", true)) {
            booking?.cap = text.toString()
        } else if (localName.equals("denominazioneSede", true)) {
            booking?.telefonoFiltro = text.toString()
        } else if (localName.equals("denominazioneMelbelor", true)) {
            booking?.provincia = text.toString()
        } else if ((localName.equals("id_prenotazione", true) || localName.equals("idSlotPrenotazione", true)) && text.toString() != "0") {
            // Only non-zero ids set the booking code
            booking?.codice = text.toString()
            // Only id_prenotazione also fills extraFilter; idSlotPrenotazione sets codice alone,
            // and whichever non-zero id closes last decides codice.
            if (localName.equals("id_prenotazione", true)) {
                booking?.extraFilter = text.toString()
            }
        } else if (localName.equals("id_melbelor", true)) {
            booking?.denominazione = text.toString()
        } else if (localName.equals("tipologiaServizioErogato", true)) {
            booking?.cercaAnche = text.toString()
        } else if (localName.equals("melbelorPerPoloSpecialistico", true)) {
            booking?.lingua = text?.toString() ?: ""
        } else if (localName.equals("codice_sede", true)) {
            booking?.nomeUfficio = text.toString()
        } else if (localName.equals("progressivo_ticket", true)) {
            booking?.tipoSede = text.toString()
        } else if (localName.equals("id_prenotazione", true)) {
            booking?.extraFilter = text.toString()
        } else if (localName.equals("dataSlot", true)) {
            booking?.email = text.toString()
        } else if (localName.equals("oraInizioSlot", true)) {
            booking?.pec = text.toString()
        } else if (localName.equals("MotivoAccesso", true)) {
            booking?.stato = text.toString()
        } else if (localName.equals("denominazioneMelbelorTedesco", true)) {
            germanOfficeName = text.toString()
        } else if (localName.equals("denominazioneMelbelor", true)) {
            officeName = text.toString()
        } else if (localName.equals("SportelliSede", true)) {
            // Prefer the German office name when the language is German
            language?.let {
                // When the language is not de or no German name was read, a non-empty officeName
                // is used instead; a null language leaves provincia as set by
                // denominazioneMelbelor.
                if (it.equals("de", true) && germanOfficeName.isNotEmpty()) {
                    booking?.provincia = germanOfficeName
                } else if (officeName.isNotEmpty()) {
                    booking?.provincia = officeName
                }
            }
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        } else if (localName.equals("ElencoPrenotazioneDaCf", true)) {
            bookings = ArrayList()
        } else if (localName.equals("prenotazione", true)) {
            booking = SedeFiltro()
            // Cleared per booking so one booking's name can't carry into the next;
            // denominazioneMelbelorTedesco must close before SportelliSede to be used.
            germanOfficeName = ""
            officeName = ""
            booking?.aperto = true
            // Every booking gets the constructor's fiscal code in comune, and aperto is set to
            // true.
            booking?.comune = fiscalCode
        }
    }

}
