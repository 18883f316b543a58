/*
 * Fills one DettaglioQuamevel from the periods inside ListaExEnpals, stopping at the period whose
 * Posizione equals positionFilter. startElement resets the text buffer and raises flags for the
 * list and for the TipoContribuzione, Azienda and Qualifica wrappers. characters appends text, and
 * endElement copies the buffered text into periodo or dettaglio by tag name. Each period
 * overwrites the same dettaglio fields, so the values kept come from the matching period, or from
 * the last period read when none matches. Callers read dettaglio after the parse.
 */
package app.quamevel.xml2

import android.util.Log
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioQuamevel
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class ExEnpalsParser(
    private var positionFilter: String
) : DefaultHandler() {

    /**
     * Set when ListaExEnpals opens and cleared when it closes. endElement ignores every tag while
     * this is false.
     */
    private var inListaExEnpals = false
    /**
     * A new instance is made for each PeriodoFondoExEnpals start. End tags that come before the
     * first such start find it null, so their writes are skipped.
     */
    private var periodo: PeriodoContributo? = null

    // nomi dei tag XML letti dal parser
    private val tagPeriodoFondoExEnpals = "PeriodoFondoExEnpals"
    private val tagListaExEnpals = "ListaExEnpals"
    private val tagPosizione = "Posizione"
    private val tagTipoItem = "TipoItem"
    private val tagDataInizio = "DataInizio"
    private val tagDataFine = "DataFine"
    private val tagDataAggiornamento = "DataAggiornamento"
    private val tagTipoContribuzione = "TipoContribuzione"
    private val tagTipoContributo = "TipoContributo"
    private val tagQuamevelUtiliDiritto = "QuamevelUtiliDiritto"
    private val tagRetribuzioneLire = "RetribuzioneLire"
    private val tagRetribuzioneEuro = "RetribuzioneEuro"
    private val tagQuamevelUtiliMisura = "QuamevelUtiliMisura"
    private val tagPrimaNota = "PrimaNota"
    private val tagSecondaNota = "SecondaNota"
    private val tagRetribuzione = "Retribuzione"
    private val tagDescrizione = "Descrizione"
    private val tagGiorniAccreditati = "GiorniAccreditati"
    private val tagGruppo = "Gruppo"
    private val tagQualifica = "Qualifica"
    private val tagAzienda = "Azienda"
    private val tagNote = "Note"
    private val tagSegnalazioni = "Segnalazioni"

    private var text = StringBuilder()
    val dettaglio = DettaglioQuamevel()
    /**
     * Becomes true once a period with the wanted Posizione closes and is never reset, which
     * freezes dettaglio at that period.
     */
    private var inSelectedPosition = false
    /**
     * These three flags tell endElement which wrapper an inner Descrizione belongs to. Each is set
     * on its wrapper's start and cleared on its end.
     */
    private var inTipoContribuzione: Boolean = false
    private var inQualifica: Boolean = false
    private var inAzienda: Boolean = false

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // ignora i tag fuori da ListaExEnpals o dopo il periodo della posizione cercata
        if (inSelectedPosition || !inListaExEnpals)
            return

        if (localName.equals(tagDataFine, ignoreCase = true)) {

            periodo?.dataFine = text.toString()

        } else if (localName.equals(tagDataInizio, ignoreCase = true)) {

            periodo?.dataInizio = text.toString()

        } else if (localName.equals(tagPosizione, ignoreCase = true)) {

            periodo?.posizione = text.toString()

        } else if (localName.equals(tagTipoItem, ignoreCase = true)) {

            periodo?.tipoItem = text.toString()

        } else if (localName.equals(tagTipoContribuzione, ignoreCase = true)) {

            inTipoContribuzione = false

        } else if (localName.equals(tagAzienda, ignoreCase = true)) {

            inAzienda = false

        } else if (localName.equals(tagQualifica, ignoreCase = true)) {

            inQualifica = false


        } else if (localName.equals(tagDescrizione, ignoreCase = true)) {

            // la Descrizione appartiene al tag aperto che la contiene
            if (inTipoContribuzione) {
                // The checks run in this order, so with nested wrappers TipoContribuzione wins
                // over Azienda, then Qualifica. For example,
                // <Azienda><Descrizione>X</Descrizione></Azienda> sets only descrizioneAziendaSS
                // to "X".
                dettaglio.tipoContribuzione = text.toString()
            } else if (inAzienda) {
                dettaglio.descrizioneAziendaSS = text.toString()
            } else if (inQualifica) {
                dettaglio.qualificaSS = text.toString()
            }

        } else if (localName.equals(tagGiorniAccreditati, ignoreCase = true)) {

            // Fields like this sit on dettaglio rather than periodo, so each period's value
            // replaces the previous one.
            dettaglio.giorniContribSS = text.toString()

        } else if (localName.equals(tagRetribuzione, ignoreCase = true)) {

            dettaglio.importoRetribuzioneSS = text.toString()

        } else if (localName.equals(tagGruppo, ignoreCase = true)) {

            dettaglio.gruppoSS = text.toString()

        } else if (localName.equals(tagNote, ignoreCase = true)) {

            dettaglio.noteSS = text.toString()

        } else if (localName.equals(tagQuamevelUtiliDiritto, ignoreCase = true)) {

            dettaglio.quamevelUtiliDiritto = text.toString()

        } else if (localName.equals(tagQuamevelUtiliMisura, ignoreCase = true)) {

            dettaglio.quamevelUtiliMisura = text.toString()

        } else if (localName.equals(tagDataAggiornamento, ignoreCase = true)) {

            dettaglio.dataAggiornamento = text.toString()

        } else if (localName.equals(tagPrimaNota, ignoreCase = true)) {

            dettaglio.primaNota = text.toString()

        } else if (localName.equals(tagRetribuzioneEuro, ignoreCase = true)) {

            dettaglio.retribuzioneEuro = text.toString()

        } else if (localName.equals(tagRetribuzioneLire, ignoreCase = true)) {

            dettaglio.retribuzioneLire = text.toString()

        } else if (localName.equals(tagTipoContributo, ignoreCase = true)) {

            dettaglio.tipoContributo = text.toString()

        } else if (localName.equals(tagSecondaNota, ignoreCase = true)) {

            dettaglio.secondaNota = text.toString()

        } else if (localName.equals(tagListaExEnpals, ignoreCase = true)) {

            // Leaving the list stops collection. A later ListaExEnpals start would turn it back
            // on.
            inListaExEnpals = false

        } else if (localName.equals(tagPeriodoFondoExEnpals, ignoreCase = true)) {

            // dettaglio.periodo is set to each closing period in turn, so it ends as the matching
            // one or the last one.
            dettaglio.periodo = periodo

            // A period without Posizione leaves the flag as it was. With positionFilter "ab12", a
            // period whose Posizione is "AB12" sets it true, and every later end tag is ignored.
            if (periodo?.posizione != null) {
                inSelectedPosition = periodo?.posizione?.equals(positionFilter, ignoreCase = true)!!
            }
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        if (inListaExEnpals) {

            // This test is exact-case, unlike the ignoreCase checks elsewhere, so only the
            // spelling "PeriodoFondoExEnpals" creates a new period.
            if (localName == tagPeriodoFondoExEnpals) {
                periodo = PeriodoContributo()

            } else if (localName.equals(tagSegnalazioni, ignoreCase = true)) {
                ArrayList<Any>()

            } else if (localName.equals(tagTipoContribuzione, ignoreCase = true)) {
                inTipoContribuzione = true

            } else if (localName.equals(tagAzienda, ignoreCase = true)) {
                inAzienda = true

            } else if (localName.equals(tagQualifica, ignoreCase = true)) {
                inQualifica = true
                Log.i("qualifica", "--> inizio")
            }
        }

        // Checked after the block above, so the ListaExEnpals start itself is not handled as a
        // child of the list.
        if (localName.equals(tagListaExEnpals, ignoreCase = true)) {
            inListaExEnpals = true
        }

    }
}
