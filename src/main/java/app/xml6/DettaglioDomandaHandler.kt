/*
 * Collects DettaglioDomandaVO entries from a SAX parse into dettagli. Opening DalreNex creates the
 * list, each statoIstanza start makes a new entry, field tags copy the buffered text into that
 * entry when they close, and closing statoIstanza appends the entry. The text buffer is cleared at
 * each start tag and grows through characters, and a Segnalazione element stops the parse with a
 * SAXException. Read dettagli and numeroDomusValue after parsing.
 */
package app.xml6

import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DettaglioDomandaHandler : DefaultHandler() {
    // region VARIABLES
    private val STATO_DOMANDA = "DalreNex"
    private val STATO_ISTANZA = "statoIstanza"
    private val DESCRIZIONE_OBIETTIVO = "descrizioneObiettivo"
    private val DATA_PRESENTAZIONE = "dataPresentazione"
    private val PROG_ISTANZA = "progIstanza"
    private val COD_DOMUS = "numeroDomus"
    private val PROTOCOLLO_RICHIEDENTE = "numeroProtocollo"
    private val CODICE_OBIETTIVO = "codiceObiettivo"
    private val CODICE_FISCALE = "codiceFiscale"
    private val CODICE_STATO = "codiceStato"
    private val CODICE_SEDE = "codiceSede"
    private val DESCRIZIONE_SEDE = "descrizioneSede"
    private val CODICE_PROCEDURA = "codiceProcedura"
    private val SEGNALAZIONE = "Segnalazione"

    private var stringBuilder = StringBuilder()

    /**
     * Held apart from the entries, so if there are several numeroDomus tags only the last text
     * stays.
     */
    var numeroDomusValue = ""
    var dettaglio: DettaglioDomandaVO? = null
    /**
     * Null until the first DalreNex element opens.
     */
    var dettagli: ArrayList<DettaglioDomandaVO>? = null
    // endregion

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Appended because one element's text may arrive in several chunks.
        stringBuilder.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Tags are matched ignoring case, and field text seen before any statoIstanza opens is
        // dropped because dettaglio is still null.
        if (localName.equals(DESCRIZIONE_OBIETTIVO, true)) {
            dettaglio?.descrizioneObiettivo = stringBuilder.toString()
        } else if (localName.equals(PROG_ISTANZA, true)) {
            dettaglio?.progIstanza = stringBuilder.toString()
        } else if (localName.equals(DATA_PRESENTAZIONE, true)) {
            dettaglio?.dataPresentazione = stringBuilder.toString()
        } else if (localName.equals(PROTOCOLLO_RICHIEDENTE, true)) {
            // the protocol number is read but not stored
            stringBuilder.toString()
        } else if (localName.equals(COD_DOMUS, true)) {
            // Example: two entries with numeroDomus 11 and then 12 leave numeroDomusValue at 12,
            // and neither entry holds either value.
            numeroDomusValue = stringBuilder.toString()
        } else if (localName.equals(CODICE_OBIETTIVO, true)) {
            dettaglio?.codiceObiettivo = stringBuilder.toString()
        } else if (localName.equals(CODICE_FISCALE, true)) {
            dettaglio?.codiceFiscale = stringBuilder.toString()
        } else if (localName.equals(CODICE_STATO, true)) {
            dettaglio?.codiceStato = stringBuilder.toString()
        } else if (localName.equals(CODICE_SEDE, true)) {
            dettaglio?.codiceSede = stringBuilder.toString()
        } else if (localName.equals(DESCRIZIONE_SEDE, true)) {
            dettaglio?.descrizioneSede = stringBuilder.toString()
        } else if (localName.equals(CODICE_PROCEDURA, true)) {
            dettaglio?.codiceProcedura = stringBuilder.toString()
        } else if (localName.equals(STATO_ISTANZA, true)) {
            // Appends the current entry. If DalreNex never opened, dettagli is null and
            // nothing is collected.
            dettagli?.add(dettaglio!!)
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        stringBuilder = StringBuilder()

        if (localName.equals(SEGNALAZIONE, true)) {
            throw SAXException()
        }
        if (localName.equals(STATO_DOMANDA, true)) {
            // Each DalreNex start replaces the list and discards earlier entries.
            dettagli = ArrayList()
        } else if (localName.equals(STATO_ISTANZA, true)) {
            // dettaglio keeps pointing at the last entry even after it is added, so field tags
            // that close after statoIstanza still write into that entry.
            dettaglio = DettaglioDomandaVO()
        }
    }
}
