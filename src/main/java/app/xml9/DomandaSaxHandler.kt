package app.xml9

import textutils.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds Domanda objects from a SAX stream. Elements are routed by local name alone, not by
 * nesting, so a field tag always goes to the domanda or scheda opened most recently. SAX fills
 * localName only when the parser is namespace aware, so these comparisons rely on that setting.
 */
class DomandaSaxHandler : DefaultHandler() {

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
     * Read after parsing. It stays null when no ArrayOfElementoElencoDomande element was seen.
     */
    var domande: ArrayList<Domanda>? = null
    var domanda: Domanda? = null
    var schede: ArrayList<Domanda.Scheda>? = null
    var scheda: Domanda.Scheda? = null
    var azioniPossibili: ArrayList<String>? = null
    /**
     * Holds the text of the element now open. It is replaced on every start tag, so at an end tag
     * it holds only what followed the latest start tag. For leaf elements that is their full text,
     * untrimmed.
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
        // characters() may deliver one element's text in several chunks, so the text is collected
        // here and read only at the end tag.
        textBuffer = StringBuilder()
        // Any Segnalazione element aborts the whole parse with a SAXException, so the caller gets
        // a failure instead of a partial list.
        if (StringUtils.equalsIgnoreCase(localName, rootTag, true)) {
            throw SAXException()
        } else if (StringUtils.equalsIgnoreCase(localName, domandeArrayTag, true)) {
            // A second array element replaces the list and drops the domande collected so far.
            domande = ArrayList()
        } else if (StringUtils.equalsIgnoreCase(localName, domandaTag, true)) {
            domanda = Domanda()
        } else if (StringUtils.equalsIgnoreCase(localName, schedeTag, true)) {
            // A new list for each Schede element, so one domanda's schede do not carry into the
            // next.
            schede = ArrayList()
        } else if (StringUtils.equalsIgnoreCase(localName, schedaTag, true)) {
            scheda = Domanda.Scheda()
        } else if (StringUtils.equalsIgnoreCase(localName, azioniPossibiliTag, true)) {
            azioniPossibili = ArrayList()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (StringUtils.equalsIgnoreCase(localName, domandaTag, true)) {
            // A domanda that closes before any ArrayOfElementoElencoDomande element is discarded.
            if (domanda != null && domande != null) {
                domande!!.add(domanda!!)
            }
        } else if (StringUtils.equalsIgnoreCase(localName, cfGenitoreRichiedenteTag, true)) {
            if (domanda != null) {
                domanda!!.setCFGenitoreRichiedente(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, dataPresentazioneTag, true)) {
            if (domanda != null) {
                domanda!!.setDataPresentazione(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, idDomandaTag, true)) {
            // Routing is by name only, so an IdDomanda nested inside a scheda would also overwrite
            // this domanda's value.
            if (domanda != null) {
                domanda!!.setIdDomanda(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, statoMasterTag, true)) {
            if (domanda != null) {
                domanda!!.setStatoMaster(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, utenteInserimentoTag, true)) {
            if (domanda != null) {
                domanda!!.setUtenteInserimento(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, accettatoIl100Tag, true)) {
            if (scheda != null) {
                scheda!!.setAccettatoIl100(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, accettatoIl100Tag, true)) {
            if (scheda != null) {
                scheda!!.setAccettatoIl100(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, stringTag, true)) {
            // Empty string elements are skipped. Whitespace-only ones are kept because the text is
            // not trimmed. Items seen while azioniPossibili is still null are dropped.
            if (textBuffer != null) {
                val value = textBuffer.toString()
                if (value?.isNotEmpty()==true && azioniPossibili!=null) {
                    azioniPossibili?.add(value)
                }
            }
        } else if (StringUtils.equalsIgnoreCase(localName, azioniPossibiliTag, true)) {
            // A scheda with no AzioniPossibili element keeps whatever the Scheda constructor sets.
            if (scheda != null) {
                scheda!!.setAzioniPossibili(azioniPossibili)
            }
        } else if (StringUtils.equalsIgnoreCase(localName, cfAltroGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.setCFAltroGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, cfFiglioTag, true)) {
            if (scheda != null) {
                scheda!!.setCFFiglio(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, dataDecorrenzaTag, true)) {
            if (scheda != null) {
                scheda!!.setDataDecorrenza(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, descrizioneMotivoRinunciaTag, true)) {
            if (scheda != null) {
                scheda!!.setDescrizioneMotivoRinuncia(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, descrizioneDalreNexTag, true)) {
            if (scheda != null) {
                scheda!!.setDescrizioneDalreNex(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, fkMotivoRinunciaTag, true)) {
            if (scheda != null) {
                scheda!!.setFkMotivoRinuncia(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, fkMotivoStatoChiusuraTag, true)) {
            if (scheda != null) {
                scheda!!.setFkMotivoStatoChiusura(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, fkTipoGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.setFkTipoGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, genitoreAffidoCondivisoTag, true)) {
            if (scheda != null) {
                scheda!!.setGenitoreAffidoCondiviso(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, haMotiviStatoChiusuraTag, true)) {
            if (scheda != null) {
                scheda!!.setHaMotiviStatoChiusura(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, idSchedaTag, true)) {
            if (scheda != null) {
                scheda!!.setIdScheda(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, idModalitaPagamentoAltroGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.setIdModalitaPagamentoAltroGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, needsAllegatiRichiedenteTag, true)) {
            if (scheda != null) {
                scheda!!.setNeedsAllegatiRichiedente(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, needsAllegatiSecondoGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.setNeedsAllegatiSecondoGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, needsModificaModalitaPagamentoTag, true)) {
            if (scheda != null) {
                scheda!!.setNeedsModificaModalitaPagamento(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(
                localName,
                needsModificaModalitaPagamentoAltroGenitoreTag,
                true
            )
        ) {
            if (scheda != null) {
                scheda!!.setNeedsModificaModalitaPagamentoAltroGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, doneModificaModalitaPagamentoTag, true)) {
            if (scheda != null) {
                scheda!!.setDoneModificaModalitaPagamento(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(
                localName,
                doneModificaModalitaPagamentoAltroGenitoreTag,
                true
            )
        ) {
            if (scheda != null) {
                scheda!!.setDoneModificaModalitaPagamentoAltroGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(
                localName,
                needsFlagDichiarazioniMaggiorenneTag,
                true
            )
        ) {
            if (scheda != null) {
                scheda!!.setNeedsFlagDichiarazioniMaggiorenne(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, needsModificaCFAltroGenitoreTag, true)) {
            if (scheda != null) {
                scheda!!.setNeedsModificaCFAltroGenitore(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, presenzaBloccoSchedaAttivoTag, true)) {
            if (scheda != null) {
                scheda!!.setPresenzaBloccoSchedaAttivo(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, numeroProtocolloTag, true)) {
            if (scheda != null) {
                scheda!!.setNumeroProtocollo(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, pagaAl100Tag, true)) {
            if (scheda != null) {
                scheda!!.setPagaAl100(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, progressivoFiglioTag, true)) {
            if (scheda != null) {
                scheda!!.setProgressivoFiglio(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, soloPeriodoMinorenneTag, true)) {
            if (scheda != null) {
                scheda!!.setSoloPeriodoMinorenne(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, dalreNexTag, true)) {
            if (scheda != null) {
                scheda!!.setDalreNex(textBuffer?.toString())
            }
        } else if (StringUtils.equalsIgnoreCase(localName, schedaTag, true)) {
            // A scheda that closes outside any Schede element is not kept.
            if (scheda != null && schede != null) {
                schede!!.add(scheda!!)
            }
        } else if (StringUtils.equalsIgnoreCase(localName, schedeTag, true)) {
            // Assigned when Schede closes, after every SchedaElencoDomande inside it has been
            // added.
            if (domanda != null) {
                domanda!!.setSchede(schede)
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (textBuffer != null) {
            textBuffer!!.append(ch, start, length)
        }
    }
}
