/*
 * Streams a SAX response and fills the base class's quamevel with the ExEnpals contribution
 * periods, plus the avvertenze and segnalazioni of the position whose codice is ExEnpals.
 * startElement empties the text buffer and opens a scope by raising a flag or replacing a list.
 * characters gathers text, and endElement stores that text according to the open scope and then
 * closes it. quamevel exists only after a risposta start tag. A position's warnings reach it only
 * if its codice closes before its PosizioneAssicurativa does.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import org.xml.sax.Attributes

class ExEnpalsHandler : AbstractQuamevelHandler() {
    /**
     * Scope flags decide whose text is kept, because testo, Posizione and the date tags appear in
     * more than one block; endElement clears them.
     */
    var inAvvertenze = false
    var inSegnalazione = false
    var inExEnpalsPosition = false
    var inPeriodoExEnpals = false

    /**
     * Period being filled; it is created at a PeriodoFondoExEnpals start and appended to periodi
     * when that element closes.
     */
    var currentPeriodo: PeriodoContributo? = null


    val descrizioneTag = "descrizione"
    val posizioneAssicurativaTag = "PosizioneAssicurativa"
    val codiceTag = "codice"

    val rispostaTag = "risposta"

    val listaExEnpalsTag = "ListaExEnpals"
    val periodoFondoExEnpalsTag = "PeriodoFondoExEnpals"

    //Fields del Periodo
    val posizioneTag = "Posizione"
    val tipoItemTag = "TipoItem"
    val dataInizioTag = "DataInizio"
    val dataFineTag = "DataFine"

    //Fields dell'Avvertenze
    val avvertenzeTag = "Avvertenze"
    val testoTag = "testo"


    //Fields x le segnalazioni
    val segnalazioniTag = "Segnalazioni"
    val segnalazioneTag = "Segnalazione"


    /**
     * Replaced at every start tag, so a parent element holds only the text that follows its last
     * child.
     */
    var currentValue = StringBuilder()
    var avvertenze: String = ""
    var currentSegnalazione: String = ""
    var segnalazioni: ArrayList<String> = ArrayList()
    var periodi: ArrayList<PeriodoContributo> = ArrayList()


    override fun characters(chars: CharArray, start: Int, length: Int) {
        super.characters(chars, start, length)

        currentValue.append(chars, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // The first matching branch wins, so the testo branch for avvertenze is tested before the
        // one for segnalazioni, and a testo inside both scopes goes to avvertenze.
        if (localName.equals(dataFineTag, true) && inPeriodoExEnpals) {
            currentPeriodo?.dataFine = currentValue.toString()
        } else if (localName.equals(dataInizioTag, true) && inPeriodoExEnpals) {
            currentPeriodo?.dataInizio = currentValue.toString()
        } else if (localName.equals(posizioneTag, true) && inPeriodoExEnpals) {
            currentPeriodo?.posizione = currentValue.toString()
        } else if (localName.equals(tipoItemTag, true) && inPeriodoExEnpals) {
            currentPeriodo?.tipoItem = currentValue.toString()
        } else if (localName.equals(avvertenzeTag, true)) {
            inAvvertenze = false
        } else if (localName.equals(testoTag, true) && inAvvertenze) {
            avvertenze = currentValue.toString()
        } else if (localName.equals(segnalazioneTag, true)) {

            // Adds the testo text read last, so a Segnalazione without a testo adds the previous
            // value again, or an empty string if there was none.
            segnalazioni.add(currentSegnalazione)
            inSegnalazione = false

        } else if (localName.equals(testoTag, true) && inSegnalazione) {
            currentSegnalazione = currentValue.toString()
        } else if (localName.equals(periodoFondoExEnpalsTag, true)) {
            currentPeriodo?.let {
                periodi.add(it)
                inPeriodoExEnpals = false
            }
        } else if (localName.equals(listaExEnpalsTag, true)) {
            // quamevel is created in this handler only on the risposta start tag; the !! throws
            // if ListaExEnpals closes before that.
            quamevel!!.listaQuamevel = periodi
        } else if (localName.equals(posizioneAssicurativaTag, true) && inExEnpalsPosition) {
            // segnalazioni is handed over by reference; the next PosizioneAssicurativa start
            // assigns a new list instead of clearing this one, so the handed-over entries stay as
            // they are.
            quamevel!!.avvertenze = avvertenze
            quamevel!!.listaSegnalazioni = segnalazioni
            inExEnpalsPosition = false
        } else if (localName.equals(codiceTag, true) && currentValue.toString()
                .equals("ExEnpals", true)
        ) {
            // The match ignores case, so exenpals also marks the enclosing position.
            inExEnpalsPosition = true
        }

    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        // Runs before the branches so every element starts with an empty buffer.
        currentValue = StringBuilder()

        // The opening tag is matched case-sensitively here, while endElement matches the closing
        // tag ignoring case.
        if (localName == periodoFondoExEnpalsTag) {
            currentPeriodo = PeriodoContributo()

            inPeriodoExEnpals = true
        } else if (localName.equals(listaExEnpalsTag, true)) {

            periodi = ArrayList()

        } else if (localName.equals(segnalazioniTag, true)) {

            segnalazioni = ArrayList()

        } else if (localName.equals(avvertenzeTag, true)) {
            inAvvertenze = true


        } else if (localName == rispostaTag) {
            quamevel = ListaQuamevelResponseVO()
        } else if (localName.equals(segnalazioneTag, true)) {
            inSegnalazione = true
        } else if (localName.equals(descrizioneTag, true) && inSegnalazione) currentValue =
            StringBuilder() else if (localName.equals(
                posizioneAssicurativaTag,
                true
            )
        ) {
            // Each position starts with no warnings, so one position's avvertenze and segnalazioni
            // are not carried into the next.
            segnalazioni = ArrayList()
            avvertenze = ""
        }

    }
}
