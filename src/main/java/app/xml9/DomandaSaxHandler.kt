/*
 * Parses a SAX stream into a list of Domanda records; each record holds a list of Domanda.Scheda
 * entries, and each scheda holds a list of action strings. startElement resets the shared text
 * buffer and creates a fresh container or record when its tag opens, and characters appends text
 * to that buffer. endElement writes the buffered text into whichever record is currently open, and
 * attaches finished children to their parents when they close. The current domanda, scheda and
 * lists are single shared fields, so nesting is tracked only by which one opened last. Callers
 * read domande after parsing; it is null if ArrayOfElementoElencoDomande never appeared.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DomandaSaxHandler : DefaultHandler() {

    /**
     * The tag names below are matched against the SAX local name with ignoreCase, so a namespace
     * prefix or a different letter case in the incoming XML does not matter. A null local name
     * matches none of them.
     */
    val rootTag = "Segnalazione"
    val domandeArrayTag = "ArrayOfElementoElencoDomande"
    val domandaTag = "ElementoElencoDomande"
    val cfGenitoreRichiedenteTag = "CFGenitoreRichiedente"
    val dataPresentazioneTag = "DataPresentazione"
    val idDomandaTag = "IdDomanda"
    val schedeTag = "Schede"
    val statoMasterTag = "StatoMaster"
    val utenteInserimentoTag = "UtenteInserimento"
    val schedaTag = "SchedaElencoDomande"
    val accettatoIl100Tag = "AccettatoIl100"
    val azioniPossibiliTag = "AzioniPossibili"
    val stringTag = "string"
    val cfAltroGenitoreTag = "CFAltroGenitore"
    val cfFiglioTag = "CFFiglio"
    val dataDecorrenzaTag = "DataDecorrenza"
    val descrizioneMotivoRinunciaTag = "DescrizioneMotivoRinuncia"
    val descrizioneDalreNexTag = "DescrizioneDalreNex"
    val fkMotivoRinunciaTag = "FkMotivoRinuncia"
    val fkMotivoStatoChiusuraTag = "FkMotivoStatoChiusura"
    val fkTipoGenitoreTag = "FkTipoGenitore"
    val genitoreAffidoCondivisoTag = "GenitoreAffidoCondiviso"
    val haMotiviStatoChiusuraTag = "HaMotiviStatoChiusura"
    val idSchedaTag = "IdScheda"
    val idModalitaPagamentoAltroGenitoreTag = "IdModalitaPagamentoAltroGenitore"
    val needsAllegatiRichiedenteTag = "NeedsAllegatiRichiedente"
    val needsAllegatiSecondoGenitoreTag = "NeedsAllegatiSecondoGenitore"
    val needsModificaModalitaPagamentoTag = "NeedsModificaModalitaPagamento"
    val needsModificaModalitaPagamentoAltroGenitoreTag =
        "NeedsModificaModalitaPagamentoAltroGenitore"
    val doneModificaModalitaPagamentoTag = "DoneModificaModalitaPagamento"
    val doneModificaModalitaPagamentoAltroGenitoreTag =
        "DoneModificaModalitaPagamentoAltroGenitore"
    val needsFlagDichiarazioniMaggiorenneTag = "NeedsFlagDichiarazioniMaggiorenne"
    val needsModificaCFAltroGenitoreTag = "NeedsModificaCFAltroGenitore"
    val presenzaBloccoSchedaAttivoTag = "PresenzaBloccoSchedaAttivo"
    val numeroProtocolloTag = "NumeroProtocollo"
    val pagaAl100Tag = "PagaAl100"
    val progressivoFiglioTag = "ProgressivoFiglio"
    val soloPeriodoMinorenneTag = "SoloPeriodoMinorenne"
    val dalreNexTag = "DalreNex"

    /**
     * Each of these references points at the most recently opened element of its kind. They are
     * replaced on every new start tag and never cleared on close.
     */
    var domande: ArrayList<Domanda>? = null
    var domanda: Domanda? = null
    var schede: ArrayList<Domanda.Scheda>? = null
    var scheda: Domanda.Scheda? = null
    var azioniPossibili: ArrayList<String>? = null
    /**
     * Holds only the text since the last start tag, so after a leaf's end tag it contains exactly
     * that leaf's content, however many characters calls the parser made.
     */
    var textBuffer: StringBuilder? = null

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(rootTag, true)) {
            // Meeting a Segnalazione element stops parsing at once with a SAXException that has no
            // message. The caller's parse call fails, and domande keeps whatever was collected
            // before that point.
            throw SAXException()
        } else if (localName.equals(domandeArrayTag, true)) {
            domande = ArrayList()
        } else if (localName.equals(domandaTag, true)) {
            domanda = Domanda()
        } else if (localName.equals(schedeTag, true)) {
            // A new list for each Schede element keeps one domanda's schede apart from the next.
            // The list only reaches the domanda when the Schede end tag is handled further down.
            schede = ArrayList()
        } else if (localName.equals(schedaTag, true)) {
            scheda = Domanda.Scheda()
        } else if (localName.equals(azioniPossibiliTag, true)) {
            // In the same way, each AzioniPossibili element gets a new list, which is attached to
            // the current scheda on the matching end tag.
            azioniPossibili = ArrayList()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The domanda is added by reference when its ElementoElencoDomande tag closes. If no array
        // has started yet, the domanda is not kept.
        if (localName.equals(domandaTag, true)) {
            if (domanda != null && domande != null) {
                domande!!.add(domanda!!)
            }
        } else if (localName.equals(cfGenitoreRichiedenteTag, true)) {
            if (domanda != null) {
                // Values are stored as raw strings, neither trimmed nor converted; an empty
                // element such as <IdDomanda/> yields "" rather than null.
                domanda!!.cFGenitoreRichiedente = textBuffer?.toString()
            }
        } else if (localName.equals(dataPresentazioneTag, true)) {
            if (domanda != null) {
                domanda!!.dataPresentazione = textBuffer?.toString()
            }
        } else if (localName.equals(idDomandaTag, true)) {
            if (domanda != null) {
                domanda!!.idDomanda = textBuffer?.toString()
            }
        } else if (localName.equals(statoMasterTag, true)) {
            if (domanda != null) {
                domanda!!.statoMaster = textBuffer?.toString()
            }
        } else if (localName.equals(utenteInserimentoTag, true)) {
            if (domanda != null) {
                domanda!!.utenteInserimento = textBuffer?.toString()
            }
        } else if (localName.equals(accettatoIl100Tag, true)) {
            // From here on, each leaf tag writes into the current scheda instead of the domanda. A
            // scheda leaf seen before any SchedaElencoDomande has opened is ignored.
            if (scheda != null) {
                scheda!!.accettatoIl100 = textBuffer?.toString()
            }
        } else if (localName.equals(accettatoIl100Tag, true)) {
            if (scheda != null) {
                scheda!!.accettatoIl100 = textBuffer?.toString()
            }
        } else if (localName.equals(stringTag, true)) {
            if (textBuffer != null) {
                val value = textBuffer.toString()
                // Each string child adds its text only when that text is non-empty and an
                // AzioniPossibili list has been opened. For
                // <string>A</string><string></string><string>B</string> the list becomes ["A",
                // "B"].
                if (value?.isNotEmpty()==true && azioniPossibili!=null) {
                    azioniPossibili?.add(value)
                }
            }
        } else if (localName.equals(azioniPossibiliTag, true)) {
            if (scheda != null) {
                // The list is assigned by reference, so the scheda holds the same list object that
                // the string branch above filled.
                scheda!!.azioniPossibili = azioniPossibili
            }
        } else if (localName.equals(cfAltroGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.cFAltroGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(cfFiglioTag, true)) {
            if (scheda != null) {
                scheda!!.cFFiglio = textBuffer?.toString()
            }
        } else if (localName.equals(dataDecorrenzaTag, true)) {
            if (scheda != null) {
                scheda!!.dataDecorrenza = textBuffer?.toString()
            }
        } else if (localName.equals(descrizioneMotivoRinunciaTag, true)) {
            if (scheda != null) {
                scheda!!.descrizioneMotivoRinuncia = textBuffer?.toString()
            }
        } else if (localName.equals(descrizioneDalreNexTag, true)) {
            if (scheda != null) {
                scheda!!.descrizioneDalreNex = textBuffer?.toString()
            }
        } else if (localName.equals(fkMotivoRinunciaTag, true)) {
            if (scheda != null) {
                scheda!!.fkMotivoRinuncia = textBuffer?.toString()
            }
        } else if (localName.equals(fkMotivoStatoChiusuraTag, true)) {
            if (scheda != null) {
                scheda!!.fkMotivoStatoChiusura = textBuffer?.toString()
            }
        } else if (localName.equals(fkTipoGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.fkTipoGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(genitoreAffidoCondivisoTag, true)) {
            if (scheda != null) {
                scheda!!.genitoreAffidoCondiviso = textBuffer?.toString()
            }
        } else if (localName.equals(haMotiviStatoChiusuraTag, true)) {
            if (scheda != null) {
                scheda!!.haMotiviStatoChiusura = textBuffer?.toString()
            }
        } else if (localName.equals(idSchedaTag, true)) {
            if (scheda != null) {
                scheda!!.idScheda = textBuffer?.toString()
            }
        } else if (localName.equals(idModalitaPagamentoAltroGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.idModalitaPagamentoAltroGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(needsAllegatiRichiedenteTag, true)) {
            if (scheda != null) {
                scheda!!.needsAllegatiRichiedente = textBuffer?.toString()
            }
        } else if (localName.equals(needsAllegatiSecondoGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.needsAllegatiSecondoGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(needsModificaModalitaPagamentoTag, true)) {
            if (scheda != null) {
                scheda!!.needsModificaModalitaPagamento = textBuffer?.toString()
            }
        } else if (localName.equals(needsModificaModalitaPagamentoAltroGenitoreTag,
                true
            )
        ) {
            if (scheda != null) {
                scheda!!.needsModificaModalitaPagamentoAltroGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(doneModificaModalitaPagamentoTag, true)) {
            if (scheda != null) {
                scheda!!.doneModificaModalitaPagamento = textBuffer?.toString()
            }
        } else if (localName.equals(doneModificaModalitaPagamentoAltroGenitoreTag,
                true
            )
        ) {
            if (scheda != null) {
                scheda!!.doneModificaModalitaPagamentoAltroGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(needsFlagDichiarazioniMaggiorenneTag,
                true
            )
        ) {
            if (scheda != null) {
                scheda!!.needsFlagDichiarazioniMaggiorenne = textBuffer?.toString()
            }
        } else if (localName.equals(needsModificaCFAltroGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.needsModificaCFAltroGenitore = textBuffer?.toString()
            }
        } else if (localName.equals(presenzaBloccoSchedaAttivoTag, true)) {
            if (scheda != null) {
                scheda!!.presenzaBloccoSchedaAttivo = textBuffer?.toString()
            }
        } else if (localName.equals(numeroProtocolloTag, true)) {
            if (scheda != null) {
                scheda!!.numeroProtocollo = textBuffer?.toString()
            }
        } else if (localName.equals(pagaAl100Tag, true)) {
            if (scheda != null) {
                scheda!!.pagaAl100 = textBuffer?.toString()
            }
        } else if (localName.equals(progressivoFiglioTag, true)) {
            if (scheda != null) {
                scheda!!.progressivoFiglio = textBuffer?.toString()
            }
        } else if (localName.equals(soloPeriodoMinorenneTag, true)) {
            if (scheda != null) {
                scheda!!.soloPeriodoMinorenne = textBuffer?.toString()
            }
        } else if (localName.equals(dalreNexTag, true)) {
            if (scheda != null) {
                scheda!!.dalreNex = textBuffer?.toString()
            }
        } else if (localName.equals(schedaTag, true)) {
            if (scheda != null && schede != null) {
                // A scheda joins the current schede list when its SchedaElencoDomande end tag
                // arrives, after its leaf fields and its action list have been set. If no Schede
                // list is open, the scheda is dropped.
                schede!!.add(scheda!!)
            }
        } else if (localName.equals(schedeTag, true)) {
            if (domanda != null) {
                // Because the list is only assigned at the Schede end tag, a domanda with no
                // Schede element keeps whatever schede value Domanda() starts with.
                domanda!!.schede = schede
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        // Text may arrive split across several calls, and appending to the buffer joins the
        // pieces. Whitespace between child elements is also appended, but the next start tag
        // resets the buffer and throws it away.
        super.characters(ch, start, length)
        if (textBuffer != null) {
            textBuffer!!.append(ch, start, length)
        }
    }
}
