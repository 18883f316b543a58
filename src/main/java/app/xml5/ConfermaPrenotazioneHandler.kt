package app.xml5

import android.util.Log
import app.sedi.model.SedeFiltro
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Builds the booking confirmation / queue status data.
class ConfermaPrenotazioneHandler : DefaultHandler() {
    /**
     * Reset at every start tag, so an end tag reads only the text after the latest start tag.
     */
    var text: StringBuilder? = null
    var prenotazione : SedeFiltro? = null

    // Falls back to today's date when none was parsed
    fun prenotazioneConData(): SedeFiltro?
        {
            if(prenotazione?.cap == null || prenotazione?.cap.equals(""))
                try {
                    prenotazione?.cap =
                        SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(Calendar.getInstance().time)
                } catch (e: Exception) {
                    // On failure cap stays null or empty, and the object is still returned.
                    Log.e("handlerdettaglioslot", "data errore")
                }

            return prenotazione
        }

    /**
     * Handle character data inside an element.
     * Just add them to a string builder.
     * @param ch the char data.
     * @param start the start index.
     * @param length the number of chars to use.
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            // Values go into SedeFiltro fields whose names don't match the element, e.g.
            // id_prenotazione into codice and denominazioneSede into telefonoFiltro. Readers must
            // follow this mapping.
            localName.equals("id_prenotazione", ignoreCase = true)      -> {
                prenotazione?.codice = text.toString()
            }
            localName.equals("denominazioneSede", ignoreCase = true)   -> {
                prenotazione?.telefonoFiltro = text.toString()
            }
            localName.equals("tipologiaServizioErogato", ignoreCase = true)    -> {
                prenotazione?.cercaAnche = text.toString()
            }
            localName.equals("denominazioneMelbelor", ignoreCase = true)        -> {
                prenotazione?.provincia = text.toString()
            }
            // Both spellings of the office code end up in the same field.
            localName.equals("codice_sede", ignoreCase = true) || localName.equals("cod_sede", ignoreCase = true)          -> {
                prenotazione?.nomeUfficio = text.toString()
            }

            localName.equals("progressivoTicket", ignoreCase = true)  -> {
                prenotazione?.tipoSede = text.toString()
            }
            localName.equals("num_persone_in_coda", ignoreCase = true)         -> {
                prenotazione?.categoria = text.toString()
            }
            localName.equals("num_sportelli_aperti"     , ignoreCase = true)    -> {
                prenotazione?.orario = text.toString()
            }
            localName.equals("oraInizioSlot"            , ignoreCase = true)    -> {
                prenotazione?.pec = text.toString()
            }
            localName.equals("dataSlot"            , ignoreCase = true)           -> {
                prenotazione?.email = text.toString()
            }
            localName.equals("denominazionePuntoInps"     , ignoreCase = true)  -> {
                prenotazione?.note = text.toString()
            }
            localName.equals("esito"                    , ignoreCase = true) && prenotazione != null        -> {
                // The outcome is evaluated but not stored
                text.toString().lowercase(Locale.ITALIAN) == "ok" || text.toString().lowercase(Locale.ITALIAN) == "true"
            }
        }
    }

    /**
     * Called when we start a new element.
     * @param uri the URI.
     * @param localName the local name.
     * @param qName the qualified name.
     * @param attributes   the attributes attached to the element. If there are
     * no attributes, it shall be an empty
     * Attributes object.
     * @throws SAXException with Segnalazioni.
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", ignoreCase = true)                 -> {
                // A Segnalazione element aborts parsing with an exception.
                throw SAXException()
            }
            localName.equals("ConfermaPrenotazioneSlot", ignoreCase = true) || localName.equals("ControllaMiaCoda", ignoreCase = true)   -> {
                // Either response root starts a fresh object, so a second root discards earlier
                // values.
                prenotazione = SedeFiltro()
            }
        }
    }
}
