/*
 * startElement empties currentValue and opens scopes through flags and fresh lists, characters
 * gathers text, and endElement files that text under the open scope before closing it. Besides
 * dates, position and item type, each period also keeps its anno. For avvertenze and segnalazioni
 * to reach quamevel, the codice must close inside its PosizioneAssicurativa before that element
 * closes. quamevel itself exists only after a risposta start tag.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import org.xml.sax.Attributes

/**
 * Streaming SAX handler that fills quamevel with the Parasubordinati periods, and with the
 * avvertenze and segnalazioni of the position whose codice is Parasubordinati.
 */
class ParasubordinatiHandler : AbstractQuamevelHandler() {


    /**
     * Raised when a codice reads Parasubordinati and cleared when the enclosing
     * PosizioneAssicurativa closes.
     */
    var inParasubordinatiPosition = false
    var inPeriodoParasubordinati = false
    var inAvvertenze = false
    var inSegnalazioni = false

    /**
     * Period under construction; it is added to periodi only when its own closing tag arrives.
     */
    var currentPeriodo: PeriodoContributo? = null


    val descrizioneTag = "descrizione"
    val posizioneAssicurativaTag = "PosizioneAssicurativa"
    val codiceTag = "codice"
    val rispostaTag = "risposta"
    val listaParasubordinatiTag = "ListaParasubordinati"
    val periodoParasubordinatiTag = "PeriodoParaSubordinati"


    //Fields del Periodo
    val posizioneTag = "Posizione"
    val tipoItemTag = "TipoItem"
    val dataInizioTag = "DataInizio"
    val dataFineTag = "DataFine"


    //Fields dell'Avvertenze
    val avvertenzeTag = "Avvertenze"
    val testoTag = "testo"


    //Fields per i Parasubordinati
    val annoTag = "anno"


    //Fields x le segnalazioni
    val segnalazioniTag = "Segnalazioni"

    /**
     * Text of the current element; every start tag replaces it, so a parent keeps only the text
     * after its last child.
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

        // Branch order matters: the avvertenze testo is tested before the segnalazioni testo, so
        // when both scopes are open the first one wins.
        if (localName.equals(dataFineTag, true) && inPeriodoParasubordinati) {
            currentPeriodo?.dataFine = currentValue.toString()
        } else if (localName.equals(dataInizioTag, true) && inPeriodoParasubordinati) {
            currentPeriodo?.dataInizio = currentValue.toString()
        } else if (localName.equals(posizioneTag, true) && inPeriodoParasubordinati) {
            currentPeriodo?.posizione = currentValue.toString()
        } else if (localName.equals(tipoItemTag, true) && inPeriodoParasubordinati) {
            currentPeriodo?.tipoItem = currentValue.toString()
        } else if (localName.equals(annoTag, true) && inPeriodoParasubordinati) {
            // anno is read only inside a period; an anno found elsewhere falls through the later
            // branches and is ignored.
            currentPeriodo?.anno = currentValue.toString()
        } else if (localName.equals(avvertenzeTag, true)) {
            inAvvertenze = false
        } else if (localName.equals(testoTag, true) && inAvvertenze) {
            avvertenze = currentValue.toString()
        } else if (localName.equals(segnalazioniTag, true)) {

            // Adds one string per Segnalazioni block, holding the last testo read inside it. With
            // two testo elements, for example, only the second is kept.
            segnalazioni.add(currentSegnalazione)
            inSegnalazioni = false

        } else if (localName.equals(testoTag, true) && inSegnalazioni) {
            currentSegnalazione = currentValue.toString()
        } else if (localName.equals(periodoParasubordinatiTag, true)) {
            // The let skips the add when no period has been started.
            currentPeriodo?.let {
                periodi.add(it)
                inPeriodoParasubordinati = false
            }
        } else if (localName.equals(listaParasubordinatiTag, true)) {

            // quamevel is set in this handler only on the risposta start tag; the !! throws if
            // this list closes before that.
            quamevel!!.listaQuamevel = periodi
        } else if (localName.equals(posizioneAssicurativaTag, true) && inParasubordinatiPosition) {
            quamevel!!.avvertenze = avvertenze
            quamevel!!.listaSegnalazioni = segnalazioni
            inParasubordinatiPosition = false
        } else if (localName.equals(codiceTag, true) && currentValue.toString()
                .equals("Parasubordinati", true)
        ) {
            // The comparison ignores case, so PARASUBORDINATI also matches.
            inParasubordinatiPosition = true
        }

    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)


        currentValue = StringBuilder()

        // The opening tag is matched case-sensitively, while the closing tag is matched ignoring
        // case.
        if (localName == periodoParasubordinatiTag) {
            currentPeriodo = PeriodoContributo()

            inPeriodoParasubordinati = true
        } else if (localName.equals(listaParasubordinatiTag, true)) {

            periodi = ArrayList()

        } else if (localName.equals(segnalazioniTag, true)) {

            // Replacing the list here drops any entries added before this block started.
            segnalazioni = ArrayList()
            inSegnalazioni = true

        } else if (localName.equals(avvertenzeTag, true)) {
            inAvvertenze = true

        } else if (localName == rispostaTag) {
            quamevel = ListaQuamevelResponseVO()
        } else if (localName.equals(descrizioneTag, true) && inSegnalazioni) {
            // a descrizione inside the segnalazioni needs no extra handling
        } else if (localName.equals(posizioneAssicurativaTag, true)) {
            // Clears per-position data so that one position's warnings never end up in another's.
            segnalazioni = ArrayList()
            avvertenze = ""
        }
    }
}
