/*
 * Collects DettaglioDomandaVO entries into istanze from a SAX parse. Opening GetElencoIstanzeDaCF
 * resets the list, each Istanza start creates a new entry, every field tag stores its buffered
 * text into that entry when it closes, and closing Istanza appends the entry. Unlike
 * DettaglioDomandaHandler, numeroProtocollo and numeroDomus are kept on each entry. A Segnalazione
 * element stops the parse with a SAXException; read istanze after parsing.
 */
package app.xml6

import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ElencoIstanzeHandler : DefaultHandler() {
    // region VARIABLES
    private val ELENCO_ISTANZE = "GetElencoIstanzeDaCF"
    private val ISTANZA_DOMANDA = "Istanza"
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
     * Set at each Istanza start. A field tag that closes before any Istanza opens throws
     * UninitializedPropertyAccessException, which propagates out of the parse.
     */
    lateinit var domandaRichiedenteVO: DettaglioDomandaVO
    /**
     * Starts empty, so a parse that finds no Istanza leaves an empty list, not null.
     */
    var istanze = ArrayList<DettaglioDomandaVO>()
    // endregion

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Chunks are appended because the parser may deliver one element's text in pieces.
        stringBuilder.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Tag names match ignoring case, and each branch overwrites its field, so a tag repeated
        // inside one Istanza keeps its last text.
        if (localName.equals(DESCRIZIONE_OBIETTIVO, true)) {
            domandaRichiedenteVO.descrizioneObiettivo = stringBuilder.toString()
        } else if (localName.equals(PROG_ISTANZA, true)) {
            domandaRichiedenteVO.progIstanza = stringBuilder.toString()
        } else if (localName.equals(DATA_PRESENTAZIONE, true)) {
            domandaRichiedenteVO.dataPresentazione = stringBuilder.toString()
        } else if (localName.equals(PROTOCOLLO_RICHIEDENTE, true)) {
            domandaRichiedenteVO.numProtocollo = stringBuilder.toString()
        } else if (localName.equals(COD_DOMUS, true)) {
            domandaRichiedenteVO.codDomus = stringBuilder.toString()
        } else if (localName.equals(CODICE_OBIETTIVO, true)) {
            domandaRichiedenteVO.codiceObiettivo = stringBuilder.toString()
        } else if (localName.equals(CODICE_FISCALE, true)) {
            domandaRichiedenteVO.codiceFiscale = stringBuilder.toString()
        } else if (localName.equals(CODICE_STATO, true)) {
            domandaRichiedenteVO.codiceStato = stringBuilder.toString()
        } else if (localName.equals(CODICE_SEDE, true)) {
            domandaRichiedenteVO.codiceSede = stringBuilder.toString()
        } else if (localName.equals(DESCRIZIONE_SEDE, true)) {
            domandaRichiedenteVO.descrizioneSede = stringBuilder.toString()
        } else if (localName.equals(CODICE_PROCEDURA, true)) {
            domandaRichiedenteVO.codiceProcedura = stringBuilder.toString()
        } else if (localName.equals(ISTANZA_DOMANDA, true)) {
            // The same object stays in domandaRichiedenteVO until the next Istanza start, so field
            // tags that close after this still change the added entry.
            istanze.add(domandaRichiedenteVO)
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        stringBuilder = StringBuilder()

        if (localName.equals(SEGNALAZIONE, true)) {
            throw SAXException()
        }
        if (localName.equals(ELENCO_ISTANZE, true)) {
            // Example: two GetElencoIstanzeDaCF blocks holding 2 and 3 Istanza elements leave only
            // the last 3 entries.
            istanze = ArrayList()
        } else if (localName.equals(ISTANZA_DOMANDA, true)) {
            domandaRichiedenteVO = DettaglioDomandaVO()
        }
    }
}
