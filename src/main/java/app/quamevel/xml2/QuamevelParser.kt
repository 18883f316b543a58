/*
 * Reads one list section of a contribution statement into dettaglio, period by period.
 * startElement empties the text buffer and, for the list that sectionFilter names, turns inSection
 * on. characters appends text, and endElement copies leaf text into periodo or dettaglio by tag
 * name. A period's end tag publishes periodo to dettaglio and checks its Posizione; once one
 * matches, matchedPosition blocks every later write. The order of the else-if chain decides which
 * field a shared tag name fills.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioQuamevel
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler that fills dettaglio from one list section. sectionFilter picks the list
 * ("Quamevel", "FondoClero" or "Parasubordinati", in any case). Any other value never opens a
 * section, so nothing is recorded. Each period overwrites the fields until one whose Posizione
 * equals positionFilter (ignoring case) closes. Without such a match, dettaglio holds the last
 * values read.
 */
class QuamevelParser(
    private var positionFilter: String,
    private var sectionFilter: String
) : DefaultHandler() {

    /**
     * Created on every period start tag of any of the three kinds, even outside the chosen
     * section. Only the end-tag writes are gated by inSection.
     */
    private var periodo: PeriodoContributo? = null

    // nomi dei tag XML letti dal parser
    private val tagListaQuamevel = "ListaQuamevel"
    private val tagListaParasubordinati = "ListaParasubordinati"
    private val tagListaFondoClero = "ListaFondoClero"
    private val tagPeriodoContributo = "PeriodoContributo"
    val tagPeriodoFondoClero = "PeriodoFondoClero"
    val tagPeriodoParasubordinati = "PeriodoParaSubordinati"
    val tagPosizione = "Posizione"
    val tagTipoItem = "TipoItem"
    val tagDataInizio = "DataInizio"
    val tagDataFine = "DataFine"
    val tagDataAggiornamento = "DataAggiornamento"
    val tagTipoContribuzione = "TipoContribuzione"
    val tagTipoContributo = "TipoContributo"
    val tagQuamevelUtiliDiritto = "QuamevelUtiliDiritto"
    val tagRetribuzioneLire = "RetribuzioneLire"
    val tagRetribuzioneEuro = "RetribuzioneEuro"
    val tagQuamevelUtiliMisura = "QuamevelUtiliMisura"
    val tagPrimaNota = "PrimaNota"
    val tagSecondaNota = "SecondaNota"
    val tagCodice = "Codice"
    val tagDescrizione = "Descrizione"
    val tagMesiAccreditati = "MesiAccreditati"
    val tagImportoContributoDovuto = "ImportoContributoDovuto"
    val tagImportoContributoVersato = "ImportoContributoVersato"
    val tagCodiceFondo = "CodiceFondo"
    val tagRedditoImponibile = "RedditoImponibile"
    val tagDescrizioneCommittente = "DescrizioneCommittente"
    val tagCodiceTipoRapporto = "Codice"
    val tagDescTipoRapporto = "Descrizione"
    val tagQuamevelVersati = "QuamevelVersati"
    val tagAliquota = "Aliquota"
    val tagAnno = "Anno"
    val tagSegnalazioni = "Segnalazioni"

    private var text = StringBuilder()
    /**
     * True between the start and end of the list that sectionFilter selects. For example,
     * sectionFilter "fondoclero" turns it on only inside ListaFondoClero.
     */
    private var inSection = false
    /**
     * Set when a period with the wanted Posizione closes and never cleared, so later periods, and
     * even the list's own end, are ignored.
     */
    private var matchedPosition = false
    /**
     * A single result object shared by all periods; read it once the parse finishes.
     */
    val dettaglio = DettaglioQuamevel()

    /**
     * Pieces are appended, because SAX may split one text node across several calls.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // ignora i tag fuori dalla sezione richiesta o dopo il periodo della posizione cercata
        if (matchedPosition || !inSection)
            return

        // Tag names are compared ignoring case here, so "datafine" and "DATAFINE" both fill
        // dataFine.
        if (localName.equals(
                tagDataFine,
                ignoreCase = true
            )
        ) {

            periodo?.dataFine = text.toString()

        } else if (localName.equals(
                tagDataInizio,
                ignoreCase = true
            )
        ) {

            periodo?.dataInizio = text.toString()

        } else if (localName.equals(
                tagPosizione,
                ignoreCase = true
            )
        ) {

            // The match is decided at the period's end tag from this value, so Posizione must
            // close before its period does.
            periodo?.posizione = text.toString()

        } else if (localName.equals(
                tagTipoItem,
                ignoreCase = true
            )
        ) {

            periodo?.tipoItem = text.toString()

        } else if (localName.equals(
                tagAnno,
                ignoreCase = true
            )
        ) {

            // anno and the four fields above live on periodo, so they start fresh with each new
            // period. The fields below live on dettaglio and carry over until overwritten.
            periodo?.anno = text.toString()

        } else if (localName.equals(tagPeriodoContributo, ignoreCase = true) ||
            localName == tagPeriodoFondoClero ||
            localName == tagPeriodoParasubordinati
        ) {

            // dettaglio.periodo follows each closing period, ending on the matching one or, with
            // no match, on the last period of the section.
            dettaglio.periodo = periodo

            periodo?.let {
                // For example, positionFilter "X1" and a Posizione of "x1" match, so this period's
                // values stay in dettaglio.
                if (it.posizione!!.equals(positionFilter, ignoreCase = true)) {
                    matchedPosition = true
                }
            }

        } else if (localName.equals(
                tagCodice,
                ignoreCase = true
            )
        ) {

            dettaglio.codiceAzienda = text.toString()
            // The rapporto type arrives in these same Codice and Descrizione elements (its tag
            // names equal them), so the later branches for it are never reached: kept here too.
            dettaglio.codiceTipoRapporto = text.toString()

        } else if (localName.equals(
                tagQuamevelUtiliDiritto,
                ignoreCase = true
            )
        ) {

            dettaglio.quamevelUtiliDiritto = text.toString()

        } else if (localName.equals(
                tagQuamevelUtiliMisura,
                ignoreCase = true
            )
        ) {

            dettaglio.quamevelUtiliMisura = text.toString()

        } else if (localName.equals(
                tagDescrizione,
                ignoreCase = true
            )
        ) {

            // Both fields take every Descrizione in the section. When one period holds several,
            // the last in document order ends up in both.
            dettaglio.descrizioneAzienda = text.toString()
            dettaglio.descTipoRapporto = text.toString()

        } else if (localName.equals(
                tagDataAggiornamento,
                ignoreCase = true
            )
        ) {

            dettaglio.dataAggiornamento = text.toString()

        } else if (localName.equals(
                tagPrimaNota,
                ignoreCase = true
            )
        ) {

            dettaglio.primaNota = text.toString()

        } else if (localName.equals(
                tagRetribuzioneEuro,
                ignoreCase = true
            )
        ) {

            dettaglio.retribuzioneEuro = text.toString()

        } else if (localName.equals(
                tagRetribuzioneLire,
                ignoreCase = true
            )
        ) {

            dettaglio.retribuzioneLire = text.toString()

        } else if (localName.equals(
                tagTipoContributo,
                ignoreCase = true
            )
        ) {

            dettaglio.tipoContributo = text.toString()

        } else if (localName.equals(
                tagTipoContribuzione,
                ignoreCase = true
            )
        ) {

            // TipoContribuzione is taken as a plain text element. If it wrapped child elements,
            // the buffer would hold only text from its last child onward.
            dettaglio.tipoContribuzione = text.toString()

        } else if (localName.equals(
                tagSecondaNota,
                ignoreCase = true
            )
        ) {

            dettaglio.secondaNota = text.toString()

        } else if (localName.equals(
                tagMesiAccreditati,
                ignoreCase = true
            )
        ) {

            dettaglio.mesiAccreditati = text.toString()

        } else if (localName.equals(
                tagImportoContributoDovuto,
                ignoreCase = true
            )
        ) {

            dettaglio.importoContributoDovuto = text.toString()

        } else if (localName.equals(
                tagImportoContributoVersato,
                ignoreCase = true
            )
        ) {

            dettaglio.importoContributoVersato = text.toString()

        } else if (localName.equals(
                tagCodiceFondo,
                ignoreCase = true
            )
        ) {

            dettaglio.codiceFondo = text.toString()

        } else if (localName.equals(
                tagRedditoImponibile,
                ignoreCase = true
            )
        ) {

            dettaglio.redditoImponibile = text.toString()

        } else if (localName.equals(
                tagDescrizioneCommittente,
                ignoreCase = true
            )
        ) {

            dettaglio.descrizioneCommittente = text.toString()

        } else if (localName.equals(
                tagCodiceTipoRapporto,
                ignoreCase = true
            )
        ) {

            dettaglio.codiceTipoRapporto = text.toString()

        } else if (localName.equals(
                tagDescTipoRapporto,
                ignoreCase = true
            )
        ) {

            dettaglio.descTipoRapporto = text.toString()

        } else if (localName.equals(
                tagQuamevelVersati,
                ignoreCase = true
            )
        ) {

            dettaglio.quamevelVersati = text.toString()

        } else if (localName.equals(
                tagAliquota,
                ignoreCase = true
            )
        ) {

            dettaglio.aliquota = text.toString()

        } else if (localName.equals(tagListaQuamevel, ignoreCase = true) && sectionFilter.equals("Quamevel", ignoreCase = true)) {

            // A list closes the section only when it is the selected one, because the
            // sectionFilter test is part of the condition. Closing any other list leaves inSection
            // unchanged.
            inSection = false

        } else if (localName.equals(tagListaFondoClero, ignoreCase = true) && sectionFilter.equals("FondoClero", ignoreCase = true)) {

            inSection = false

        } else if (localName.equals(tagListaParasubordinati, ignoreCase = true) && sectionFilter.equals("Parasubordinati", ignoreCase = true)) {

            inSection = false

        }
    }

    /**
     * Decides for each opening tag whether a new period begins or the chosen section opens. Period
     * tags are checked first, so a period tag never toggles inSection.
     */
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        // Emptying the buffer on every start means a leaf's end tag sees exactly its own text,
        // while a parent's end sees only what came after its last child opened.
        text = StringBuilder()

        // This comparison is exact-case, so the Parasubordinati period must be spelled
        // "PeriodoParaSubordinati", with the capital S of the constant.
        if (localName == tagPeriodoContributo || localName == tagPeriodoFondoClero || localName == tagPeriodoParasubordinati) {
            periodo = PeriodoContributo()
        } else if (localName.equals(tagSegnalazioni, ignoreCase = true)) {
            ArrayList<Any>()
        } else if (localName.equals(tagListaQuamevel, ignoreCase = true) && sectionFilter.equals("Quamevel", ignoreCase = true)) {
            // If the selected list opens again after closing, collection restarts and writes over
            // what dettaglio holds.
            inSection = true
        } else if (localName.equals(tagListaFondoClero, ignoreCase = true) && sectionFilter.equals("FondoClero", ignoreCase = true)) {
            inSection = true
        } else if (localName.equals(tagListaParasubordinati, ignoreCase = true) && sectionFilter.equals("Parasubordinati", ignoreCase = true)) {
            inSection = true
        }
    }
}
