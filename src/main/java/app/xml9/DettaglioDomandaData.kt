/*
 * Builds a DettaglioDomanda with its schede. startElement clears the text buffer and creates the
 * domanda, the schede list, a scheda or an azioniPossibili list as each opens, and characters
 * appends text. endElement files the buffered text. Each closing SchedaDettaglioDomanda is added
 * to schede, closing Schede hands that list to the domanda, and each closing AzioniPossibili hands
 * its list to the scheda open at the time. All this state lives in public vars that keep their
 * values after parsing. Tags are matched on localName, so the parser must be namespace-aware.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds the DettaglioDomanda of getDettaglioDomanda from a SAX stream. Like DomandaSaxHandler,
 * elements are routed by local name: a field tag goes to the scheda open at the time, else to the
 * domanda. A Segnalazione element aborts the parse with a SAXException.
 */
class DettaglioDomandaData : DefaultHandler() {

    /**
     * The tag that makes startElement abort the parse.
     */
    val rootTag = "Segnalazione"
    val domandaTag = "DettaglioDomanda"
    val schedeTag = "Schede"
    val schedaTag = "SchedaDettaglioDomanda"
    val azioniPossibiliTag = "AzioniPossibili"
    val stringTag = "string"

    /**
     * Read after parsing. It stays null when no DettaglioDomanda element was seen.
     */
    var domanda: DettaglioDomanda? = null
    /**
     * Filled as schede close, then handed to the domanda when Schede closes.
     */
    var schede: ArrayList<DettaglioDomanda.DettaglioScheda>? = null
    /**
     * The scheda open at the time; it is null between schede, which sends field tags to the
     * domanda instead.
     */
    var scheda: DettaglioDomanda.DettaglioScheda? = null
    /**
     * A new list is made at each AzioniPossibili, so each scheda gets its own.
     */
    var azioniPossibili: ArrayList<String>? = null
    var textBuffer: StringBuilder? = null

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(rootTag, true)) {
            throw SAXException()
        } else if (localName.equals(domandaTag, true)) {
            domanda = DettaglioDomanda()
        } else if (localName.equals(schedeTag, true)) {
            schede = ArrayList()
        } else if (localName.equals(schedaTag, true)) {
            scheda = DettaglioDomanda.DettaglioScheda()
        } else if (localName.equals(azioniPossibiliTag, true)) {
            azioniPossibili = ArrayList()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Read before the branches so each one uses the text of this element only.
        val text = textBuffer?.toString()
        val s = scheda
        val d = domanda
        when {
            // The structural tags are checked first, so they are never taken for field tags of the
            // open scheda.
            localName.equals(schedaTag, true) -> {
                if (s != null) schede?.add(s)
                scheda = null
            }
            localName.equals(schedeTag, true) -> d?.schede = schede
            // Empty string elements are skipped, so <string/> adds nothing; with no
            // AzioniPossibili open, the text is dropped.
            localName.equals(stringTag, true) -> if (!text.isNullOrEmpty()) azioniPossibili?.add(text)
            // If no scheda is open, the list is attached to nothing.
            localName.equals(azioniPossibiliTag, true) -> s?.azioniPossibili = azioniPossibili
            // Tags are lowercased with the invariant locale, so matching is case-insensitive. A
            // tag the scheda lacks is dropped, not passed on to the domanda: idDomanda inside a
            // scheda is ignored.
            s != null -> when (localName?.lowercase()) {
                "idscheda" -> s.idScheda = text
                "cffiglio" -> s.cFFiglio = text
                "cfaltrogenitore" -> s.cFAltroGenitore = text
                "datapresentazionefiglio" -> s.dataPresentazioneFiglio = text
                "descrizionestatoscheda" -> s.descrizioneStatoScheda = text
                "dataultimamodificastatoscheda" -> s.dataUltimaModificaStatoScheda = text
                "fktipogenitore" -> s.fkTipoGenitore = text
                "tipogenitore" -> s.tipoGenitore = text
                "figliodisabile" -> s.figlioDisabile = text
                "dichiarazionecaricofiscale" -> s.dichiarazioneCaricoFiscale = text
                "dichiarazionistatonucleo" -> s.dichiarazioniStatoNucleo = text
                "genitoreunico" -> s.genitoreUnico = text
                "pagaal100" -> s.pagaAl100 = text
                "descrizionemodalitapagamentoaltrogenitore" -> s.descrizioneModalitaPagamentoAltroGenitore = text
            }
            // Reached only with no scheda open. For example, a numeroProtocollo outside any scheda
            // fills d.numeroProtocollo.
            d != null -> when (localName?.lowercase()) {
                "iddomanda" -> d.idDomanda = text
                "numeroprotocollo" -> d.numeroProtocollo = text
                "datapresentazione" -> d.dataPresentazione = text
                "proprietarioiban" -> d.proprietarioIBAN = text
                "cfutenterichiedente" -> d.cFUtenteRichiedente = text
                "presentatada" -> d.presentataDa = text
                "modalitapagamento" -> d.modalitaPagamento = text
                "pagamentoiban" -> d.pagamentoIBAN = text
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }
}
