/*
 * SAX handler that reads a booking or queue-check response into a SedeFiltro, using its fields as
 * general slots: the ticket id goes into codice, the office code into nomeUfficio, the queue
 * length into categoria, and so on. The object is created when prenotazione or ControllaMiaCoda
 * opens. Its fields are set as their elements close, and elements seen before it exists are
 * dropped through the safe calls. A Segnalazione element stops parsing with a SAXException.
 */
package app.xml5

import app.sedi.model.SedeFiltro
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import java.util.Locale

class PrenotazioneHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var prenotazione: SedeFiltro? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals("id_prenotazione", true) -> prenotazione?.codice = text.toString()
            // Both codice_sede and cod_sede write nomeUfficio, so if both occur, the one that
            // closes last wins.
            localName.equals("codice_sede", true) -> prenotazione?.nomeUfficio = text.toString()
            localName.equals("cod_sede", true) -> prenotazione?.nomeUfficio = text.toString()
            localName.equals("progressivo_ticket", true) -> prenotazione?.tipoSede = text.toString()
            localName.equals("num_persone_in_coda", true) -> prenotazione?.categoria = text.toString()
            localName.equals("num_sportelli_aperti", true) -> prenotazione?.orario = text.toString()
            localName.equals("dataCreazionePrenotazione", true) -> prenotazione?.cap = text.toString()
            localName.equals("tempo_medio", true) -> {
                val value = text.toString()
                // An average time of exactly "0" becomes "n.d."; any other text, empty included,
                // is kept as it is. Example: "0" gives "n.d.", while "12" and "00" stay unchanged.
                prenotazione?.filtroTesto = if (value == "0") {
                    "n.d."
                }else{
                    value
                }
            }
            localName.equals("esito", true) -> {
                val esito = text.toString().lowercase(Locale.ITALIAN)
                if (prenotazione != null) {
                    if (esito != "ok") {
                        if (text.toString().lowercase(Locale.ITALIAN) == "true") {
                        }
                    }
                }
            }
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", true) -> throw SAXException()
            // Each of these elements starts a fresh object and drops the fields set on the earlier
            // one.
            localName.equals("prenotazione", true) || localName.equals("ControllaMiaCoda", true) -> prenotazione = SedeFiltro()
        }
    }
}
