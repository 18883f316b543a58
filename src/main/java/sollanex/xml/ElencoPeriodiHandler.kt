package sollanex.xml

import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 *
 * Handler per gestire i tag xml del contenuto sugli elenco periodi detrailavoro domestico.
 *
 * @property descrizioneTag Il tag xml descrizione
 * @property text La stringa al testo
 * @property inSegnalazione Il booleano in segnalazione
 * @property elencoPeriodiTag Il tag xml elenco periodi
 * @property periodoTag Il tag xml periodo
 * @property annoTag Il tag xml anno
 * @property trimestreTag Il tag xml trimestre
 * @property importoPagamentoTag Il tag xml importo pagamento
 * @property oreRetribuiteTag Il tag xml ore retribuite
 * @property retribuzioneOrariaTag Il tag xml retribuzione oraria
 * @property settimaneTag Il tag xml settimane
 * @property messaggioTag Il tag xml messaggio
 * @property segnalazioneTag Il tag xml segnalazione
 * @property periodo [PeriodoSollaNex] Il periodo lavoro domestico
 * @property messaggi Collezione di stringhe messaggi
 * @property periodi Collezione di periodi lavoro domestico
 * @property richiesta [Richiesta] La richiesta
 *
 * @constructor Crea un handler XML per elenco periodi di lavoro domestico
 */
class ElencoPeriodiHandler : DefaultHandler() {
    /**
     * Reset at every start tag. A closing tag such as periodo therefore sees only the text after
     * its last child opened, not the child values.
     */
    private var text: StringBuilder? = null

    private var inSegnalazione = false

    /**
     * Stays referenced after being added to periodi. A field tag that closes between two periodo
     * elements writes into the last one added.
     */
    private var periodo: PeriodoSollaNex? = null


    private val descrizioneTag = "descrizione"
    private val elencoPeriodiTag = "ElencoPeriodi"
    private val periodoTag = "periodo"
    private val annoTag = "anno"
    private val trimestreTag = "trimestre"
    private val importoPagamentoTag = "importo-pagamento"
    private val oreRetribuiteTag = "ore-retribuite"
    private val retribuzioneOrariaTag = "retribuzione-oraria-effettiva"
    private val settimaneTag = "settimane"

    private val messaggioTag = "messaggio"
    private val segnalazioneTag = "Segnalazione"

    private val messaggi = ArrayList<String>()

    /**
     * Replaced when ElencoPeriodi opens, so periods added before that are dropped.
     */
    var periodi = ArrayList<PeriodoSollaNex>()

    val richiesta = Richiesta()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        text?.append(ch, start, length)

    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)


        when {
            // The safe calls skip fields that close before any periodo has opened.
            localName.equals(annoTag, true) -> periodo?.anno = text.toString()
            localName.equals(importoPagamentoTag, true) -> periodo?.importo_pagamento = text.toString()
            localName.equals(oreRetribuiteTag, true) -> periodo?.ore_retribuite = text.toString()
            localName.equals(retribuzioneOrariaTag, true) -> periodo?.retribuzione_oraria_effettiva = text.toString()
            localName.equals(settimaneTag, true) -> periodo?.settimane = text.toString()
            localName.equals(trimestreTag, true) -> periodo?.trimestre = text.toString()
            // Needs a periodo start tag first, otherwise !! throws. A second close without a new
            // open adds the same object again.
            localName.equals(periodoTag, true) -> periodi.add(periodo!!)
            localName.equals(messaggioTag, true) -> messaggi.add(text.toString())
            // Set when ElencoPeriodi closes, with all messaggio values collected so far.
            localName.equals(elencoPeriodiTag, true) -> this.richiesta.messaggio = messaggi
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        this.text = StringBuilder()

        when {
            // Exact-case matches here, while endElement compares periodo and ElencoPeriodi
            // ignoring case.
            localName == elencoPeriodiTag -> // Creo nuovo elenco
                this.periodi = ArrayList()
            localName == periodoTag -> // Creo nuovo periodo
                this.periodo = PeriodoSollaNex()
            localName.equals(segnalazioneTag, true) -> // imposto in segnalazione
                inSegnalazione = true
            // inSegnalazione is never reset, so after any Segnalazione every descrizione stops the
            // parse.
            localName.equals(descrizioneTag, true) -> if (inSegnalazione) { // Esco
                throw SAXException()
            }
        }
    }
}
