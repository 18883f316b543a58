/*
 * Turns a SAX-parsed XML response into one GestioneMobileVO holding messages, required input items
 * with value intervals, simulations with their entries, legends, footnotes and information texts.
 * startElement clears the text buffer and creates the list or item that each opening tag
 * introduces, characters gathers text, and endElement either stores the buffered text into the
 * open item or attaches a finished item or list to its parent. The shared current* references also
 * act as context: endElement picks the target of a shared tag such as Descrizione or Valore by
 * which of them is non-null, so each container end must null its own. Tags are matched ignoring
 * case, and an opening Segnalazione aborts the parse.
 */
package app.parser3

import pensione.DettaglioSimulazione
import pensione.Footnote
import pensione.FondoItem
import pensione.Legend
import pensione.Message2
import pensione.Simulazione2
import it.inps.mobile.app.servizi.weltarix.model.DatoRichiestoVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class GestioneMobileHandler : DefaultHandler() {

    // dichiarazione costanti
    val rootTag = "WeltaRix"
    val messaggiTag = "Messaggi"
    val messaggioTag = "Messaggio"
    val tipologiaTag = "Tipologia"
    val titoloTag = "Titolo"
    val descrizioneTag = "Descrizione"
    val flagPensioneNonSimulabileTag = "FlagPensioneNonSimulabile"
    val flagPensioneNonSimulabileMessaggioTag = "FlagPensioneNonSimulabileMessaggio"
    val nomeCasoSpecialeTag = "NomeCasoSpeciale"
    val datiRichiestiInputTag = "DatiRichiestiInput"
    val datoRichiestoTag = "DatoRichiesto"
    val nomeTag = "Nome"
    val obbligatorioTag = "Obbligatorio"
    val tipoInputTag = "TipoInput"
    val tipoValoreTag = "TipoValore"
    val valoreTag = "Valore"
    val valoreMinimoTag = "ValoreMinimo"
    val valoreMassimoTag = "ValoreMassimo"
    val tipoSimulazioneTag = "TipoSimulazione"
    val simulazioneTag = "Simulazione"
    val simulazioniTag = "Simulazioni"
    val vociTag = "Voci"
    val voceTag = "Voce"
    val informazioniTag = "Informazioni"
    val legendeTag = "Legende"
    val legendaTag = "Legenda"
    val postillaTag = "Postilla"
    val postilleTag = "Postille"
    val intervalloValoriTag = "IntervalloValori"
    val intervalloTag = "Intervallo"
    val idTag = "ID"
    val segnalazioneTag = "Segnalazione"

    // dichiarazione variabili
    var gestioneMobile: GestioneMobileVO? = null
    /**
     * Set from a DatoRichiesto start until the end of DatiRichiestiInput. While it is set, it
     * takes every Nome tag and any Valore tag, and it takes a Descrizione when no message or
     * interval is open.
     */
    var currentDato: DatoRichiestoVO? = null
    var messaggi: ArrayList<Message2>? = null // messaggi
    var datiRichiesti: ArrayList<DatoRichiestoVO>? = null // dati richiesti
    var voci: ArrayList<DettaglioSimulazione>? = null // voci
    var legende: ArrayList<Legend>? = null // legende
    var postille: ArrayList<Footnote>? = null // postille
    var informazioni: ArrayList<String>? = null // informazioni

    // variabili di utilita'
    var currentVoce: DettaglioSimulazione? = null
    var currentLegenda: Legend? = null
    var currentPostilla: Footnote? = null
    var currentSimulazione: Simulazione2? = null
    /**
     * True only inside Informazioni. A Descrizione there is collected only when no message,
     * interval, dato, voce, legend or footnote is open, because that branch is checked last.
     */
    var inInformazioni = false
    var currentIntervallo: FondoItem? = null
    var intervalli: ArrayList<FondoItem>? = null
    var currentMessaggio: Message2? = null

    /**
     * Begins as an empty list rather than null, and a fresh list replaces it after each
     * Simulazioni end.
     */
    var simulazioni = ArrayList<Simulazione2>() // Simulazioni
    /**
     * Recreated at each opening tag, so it holds complete text only for leaf elements.
     */
    var textBuffer: StringBuilder? = null // Testo contenuto all'interno del tag corrente

    // gestione del testo contenuto nei nodi figli dell'xml
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    // gestione lettura elementi xml al termine del nodo
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // The first matching branch wins, so a Descrizione goes to the open message first, then to
        // the interval, dato, voce, legend, footnote and finally the information list. Example: a
        // Descrizione inside a Legenda that follows Simulazioni finds currentMessaggio,
        // currentIntervallo, currentDato and currentVoce all null, since their container ends
        // cleared them, so it sets currentLegenda.descrizione.
        if (localName.equals(messaggiTag, true)) {
            gestioneMobile?.messaggi = messaggi
            // Clearing the message keeps later Descrizione tags from being written into the last
            // message read.
            currentMessaggio = null
        } else if (localName.equals(messaggioTag, true)) {
            messaggi?.add(currentMessaggio!!)
        } else if (localName.equals(datiRichiestiInputTag, true)) {
            gestioneMobile?.datiRichiesti = datiRichiesti;
            // Clearing the item stops later Nome, Valore and Descrizione tags from reaching the
            // last required item.
            currentDato = null
        } else if (localName.equals(datoRichiestoTag, true)) {
            datiRichiesti?.add(currentDato!!)
        } else if (localName.equals(titoloTag, true)) {
            currentMessaggio?.titolo = textBuffer.toString()
        } else if (localName.equals(tipologiaTag, true)) {
            currentMessaggio?.tipo = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true) && currentMessaggio != null) {
            currentMessaggio?.descrizione = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true) && currentIntervallo != null) {
            currentIntervallo?.descrizione = textBuffer.toString()
        } else if (localName.equals(idTag, true) && currentIntervallo != null) {
            currentIntervallo?.id = textBuffer.toString()
        } else if (localName.equals(flagPensioneNonSimulabileTag, true)) {
            gestioneMobile?.flagPensioneNoSimulabile = textBuffer.toString()
        } else if (localName.equals(flagPensioneNonSimulabileMessaggioTag, true)) {
            gestioneMobile?.flagPensioneNoSimulabileMsg = textBuffer.toString()
        } else if (localName.equals(nomeTag, true)) {
            currentDato?.nome = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true) && currentDato != null) {
            currentDato?.descrizione = textBuffer.toString()
        } else if (localName.equals(obbligatorioTag, true)) {
            currentDato?.obbligatorio = textBuffer.toString()
        } else if (localName.equals(tipoInputTag, true)) {
            currentDato?.tipoinput = textBuffer.toString()
        } else if (localName.equals(tipoValoreTag, true)) {
            currentDato?.tipovalore = textBuffer.toString()
        } else if (localName.equals(valoreTag, true) && currentDato != null) {
            // The same Valore name later becomes an entry value, a legend symbol or a footnote
            // number, depending on which item is open when it ends.
            currentDato?.valore = textBuffer.toString()
        } else if (localName.equals(valoreMinimoTag, true)) {
            currentDato?.valoreminimo = textBuffer.toString()
        } else if (localName.equals(valoreMassimoTag, true)) {
            currentDato?.valoremassimo = textBuffer.toString()
        } else if (localName.equals(valoreTag, true) && currentVoce != null) { // voci
            currentVoce?.valore = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true) && currentVoce != null) {// voci
            currentVoce?.etichetta = textBuffer.toString()
        } else if (localName.equals(voceTag, true)) {// voci
            voci?.add(currentVoce!!)
        } else if (localName.equals(valoreTag, true) && currentLegenda != null) {// legende
            currentLegenda?.simbolo = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true) && currentLegenda != null) {// legende
            currentLegenda?.descrizione = textBuffer.toString()
        } else if (localName.equals(legendaTag, true)) {// legende
            legende?.add(currentLegenda!!)
        } else if (localName.equals(valoreTag, true) && currentPostilla != null) {// postille
            currentPostilla?.numero = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true) && currentPostilla != null) {// postille
            currentPostilla?.testo = textBuffer.toString()
        } else if (localName.equals(postillaTag, true)) {// postille
            postille?.add(currentPostilla!!)
        } else if (localName.equals(nomeCasoSpecialeTag, true)) {// nome caso speciale
            gestioneMobile?.nomeCasoSpeciale = textBuffer.toString()
        } else if (localName.equals(informazioniTag, true)) {// informazioni
            gestioneMobile?.listaInformazioni = informazioni
            inInformazioni = false
        } else if (localName.equals(descrizioneTag, true) && inInformazioni) {
            informazioni?.add(textBuffer.toString())
        } else if (localName.equals(vociTag, true) && currentSimulazione != null) {// voci di una simulazione
            currentSimulazione?.dettagli = voci!!
            voci = null // resetto la lista
            // Without this reset, the next Valore or Descrizione in a Legenda or Postilla would be
            // taken by the finished voce, because the voce branches are checked first.
            currentVoce = null
        } else if (localName.equals(tipoSimulazioneTag, true) && currentSimulazione != null) {
            currentSimulazione?.tipo = textBuffer.toString()
        } else if (localName.equals(simulazioniTag, true)) {// simulazioni
            gestioneMobile?.listaSimulazioni = simulazioni
            // A new list is swapped in so that the list just attached to gestioneMobile receives
            // no more simulations.
            simulazioni = ArrayList()
            currentSimulazione = null
        } else if (localName.equals(legendeTag, true)) {// legende
            gestioneMobile?.listaLegende = legende
            legende = null
            // Nulling currentLegenda lets the Valore and Descrizione tags of a Postilla reach the
            // footnote branches, which come after the legend branches.
            currentLegenda = null
        } else if (localName.equals(postilleTag, true)) {// postille
            gestioneMobile?.listaPostille = postille
            postille = null
            currentPostilla = null
        } else if (localName.equals(simulazioneTag, true)) {// singola simulazione
            simulazioni?.add(currentSimulazione!!)
        } else if (localName.equals(intervalloValoriTag, true)) {// intervalli
            // The intervals attach to the dato being read. The reset keeps later Descrizione tags
            // from being caught by the interval branch, which comes before the dato branch.
            currentDato?.listaIntervalli = intervalli
            intervalli = null
            currentIntervallo = null
        } else if (localName.equals(intervalloTag, true) && intervalli != null) {
            intervalli?.add(currentIntervallo!!)
        }
    }

    // gestione lettura elementi xml all'inizio del nodo
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        // A new buffer at every opening tag discards the whitespace between elements, so a leaf's
        // value is exactly the text that characters supplies before the leaf ends.
        textBuffer = StringBuilder()

        if (localName.equals(segnalazioneTag, true)) {
            // Throwing here ends the parse, and every object built so far stays in the handler's
            // fields.
            throw SAXException()
        } else if (localName.equals(rootTag, true)) {
            // Only the root object is replaced; the lists and current* references keep whatever
            // earlier parsing left in them.
            gestioneMobile = GestioneMobileVO()
        } else if (localName.equals(messaggiTag, true)) {
            messaggi = ArrayList()
        } else if (localName.equals(intervalloValoriTag, true)) {
            intervalli = ArrayList()
        } else if (localName.equals(messaggioTag, true)) {
            currentMessaggio = Message2()
        } else if (localName.equals(datiRichiestiInputTag, true)) {
            datiRichiesti = ArrayList<DatoRichiestoVO>()
        } else if (localName.equals(datoRichiestoTag, true)) {
            currentDato = DatoRichiestoVO()
        } else if (localName.equals(simulazioneTag, true)) {// simulazioni
            currentSimulazione = Simulazione2()
        } else if (localName.equals(voceTag, true)) {// voci
            currentVoce = DettaglioSimulazione()
        } else if (localName.equals(legendaTag, true)) {// legende
            currentLegenda = Legend()
        } else if (localName.equals(legendeTag, true)) {// legende
            legende = ArrayList()
        } else if (localName.equals(postillaTag, true)) {// postille inizio
            currentPostilla = Footnote()
        } else if (localName.equals(postilleTag, true)) {// postille inizio
            postille = ArrayList()
        } else if (localName.equals(vociTag, true)) {// voci inizio
            voci = ArrayList()
        } else if (localName.equals(informazioniTag, true)) {// informazioni inizio
            informazioni = ArrayList()
            // This stays true until Informazioni ends, and endElement reads it to route
            // Descrizione text into the list.
            inInformazioni = true
        } else if (localName.equals(simulazioniTag, true)) {
            simulazioni = ArrayList()
        } else if (localName.equals(intervalloTag, true)) {// intervalli
            // Opening an interval does not create intervalli, so an Intervallo must sit inside an
            // IntervalloValori to be collected.
            currentIntervallo = FondoItem() // nuovo oggetto intervallo
        }
    }
}
