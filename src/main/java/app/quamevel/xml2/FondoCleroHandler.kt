/*
 * Turns SAX events for the FondoClero part of a response into a ListaQuamevelResponseVO held in
 * quamevel, with one PeriodoContributo per PeriodoFondoClero element. Every start tag resets
 * textBuffer and every end tag reads it. Flags set at start tags and cleared at end tags decide
 * which end tags count. Periods reach quamevel at the ListaFondoClero end. Avvertenze and
 * segnalazioni are copied at the PosizioneAssicurativa end, and only after a codice reading
 * FondoClero.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo

import java.util.ArrayList

import org.xml.sax.Attributes

class FondoCleroHandler:AbstractQuamevelHandler()  {

    /**
     * Set at a codice end whose text reads FondoClero, ignoring case, and cleared at the next
     * PosizioneAssicurativa end, where it gates the final copy.
     */
    private var inFondoClero = false
    private var inPeriodo=false
    private var inAvvertenze=false
    private var inSegnalazione=false

    private var currentPeriodo: PeriodoContributo?=null

    private var segnalazioni= ArrayList<String>()
    private var periodi = ArrayList<PeriodoContributo>()

    private val tagDescrizione ="descrizione"

    private val tagPosizioneAssicurativa = "PosizioneAssicurativa"
    private val tagCodice="codice"
    private val tagRisposta="risposta"
    private val tagListaFondoClero = "ListaFondoClero"
    private val tagPeriodoFondoClero = "PeriodoFondoClero"
    private val tagPosizione = "Posizione"
    private val tagTipoItem = "TipoItem"
    private val tagDataInizio = "DataInizio"
    private val tagDataFine = "DataFine"
    private val tagAvvertenze = "Avvertenze"
    private val tagTesto = "testo"
    private val tagSegnalazioni = "Segnalazioni"
    private val tagSegnalazione = "Segnalazione"

    private var textBuffer = StringBuilder()
    private var avvertenzeText: String = ""
    private var currentSegnalazione: String = ""

    /**
     * Calls super first. SAX may split one text node over several calls, so the pieces are joined
     * until the next start tag resets the buffer.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        // Period fields take the whole untrimmed buffer, so <DataFine> X</DataFine> sets dataFine
        // to " X". Outside a PeriodoFondoClero these tags are ignored.
        if (localName.equals(tagDataFine, ignoreCase = true) && inPeriodo) {
            currentPeriodo?.dataFine = textBuffer.toString()
        } else if (localName.equals(tagDataInizio, ignoreCase = true) && inPeriodo) {

            currentPeriodo?.dataInizio = textBuffer.toString()

        }else if(localName.equals(tagPosizione, ignoreCase = true)&& inPeriodo){
            currentPeriodo?.posizione = textBuffer.toString()
        }
        else if (localName.equals(tagTipoItem, ignoreCase = true) && inPeriodo) {
            currentPeriodo?.tipoItem = textBuffer.toString()
        }
        else if(localName.equals(tagAvvertenze,ignoreCase = true) )
        {
            inAvvertenze=false
        }
        else if (localName.equals(tagTesto, ignoreCase = true) && inAvvertenze){
            avvertenzeText = textBuffer.toString()
        }
        else if (localName.equals(tagSegnalazione, ignoreCase = true))
        {
            // Adds the text of the last testo read while inSegnalazione was true.
            segnalazioni.add(currentSegnalazione)
            inSegnalazione=false
        }
        else if(localName.equals(tagTesto, ignoreCase = true) && inSegnalazione ) {
            currentSegnalazione = textBuffer.toString()
        }
        else if (localName.equals(tagPeriodoFondoClero, ignoreCase = true) ) {

            // Clearing inPeriodo makes period tags ignored until the next PeriodoFondoClero start.
            currentPeriodo?.let {
                periodi.add(it)
                inPeriodo=false
            }

        }

        else if (localName.equals(tagListaFondoClero, ignoreCase = true)) {

            // periodi gets a new list at each ListaFondoClero start, so the list handed over is
            // not changed by a later list. quamevel!! needs a risposta start first.
            quamevel!!.listaQuamevel = periodi
        }
        else if (localName.equals(tagPosizioneAssicurativa, ignoreCase = true)&&inFondoClero) {

            quamevel!!.avvertenze= avvertenzeText
            quamevel!!.listaSegnalazioni = segnalazioni
            inFondoClero=false
        }
        else if (localName.equals(tagCodice, ignoreCase = true) ) {
            // The text is compared untrimmed, so " FondoClero" with a leading space does not
            // match.
            if (textBuffer.toString().equals("FondoClero", ignoreCase = true)) {
                inFondoClero = true
            }
        }

    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        // Reset before the branches, so this element's end tag reads only the text after this
        // start.
        textBuffer = StringBuilder()

        if (localName == tagPeriodoFondoClero) {
            currentPeriodo=PeriodoContributo()
            inPeriodo = true
        }
        else if (localName.equals(tagListaFondoClero, ignoreCase = true)) {

            periodi=ArrayList<PeriodoContributo>()
        }
        else if(localName.equals(tagSegnalazioni, ignoreCase = true))
        {

            segnalazioni= ArrayList<String>()
        }
        else if(localName.equals(tagAvvertenze,ignoreCase = true) )
        {
            inAvvertenze=true
        }
        else if(localName == tagRisposta)
        {
            // Only an exact-case risposta start creates quamevel, and a later one replaces it.
            quamevel = ListaQuamevelResponseVO()

        }
        else if(localName.equals(tagSegnalazione, ignoreCase = true))
        {
            inSegnalazione=true
        }
        else if (localName.equals(tagDescrizione, ignoreCase = true) && inSegnalazione&&!inFondoClero) {
            // descrizione inside a segnalazione is ignored
        }
        else if (localName.equals(tagPosizioneAssicurativa, ignoreCase = true) ) {

            // Each position starts with no avvertenze and an empty segnalazioni list, so a
            // FondoClero position inherits nothing from an earlier one.
            segnalazioni = ArrayList()
            avvertenzeText = ""
        }
    }
}
