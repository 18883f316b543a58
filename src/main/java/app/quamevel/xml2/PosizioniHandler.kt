/*
 * Works as a state machine over three callbacks. startElement empties the buffer and either
 * creates a new position or raises the list and menu flags. characters gathers text. endElement
 * assigns codice and descrizione to the current position and appends it to posizioni when its
 * PosizioneAssicurativa closes.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PosizioneAssicurativaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/*
 * Collects the PosizioneAssicurativa entries of the response; codice and descrizione
 * inside the contribution lists are ignored. A segnalazione outside MenuPosizioni
 * aborts the parsing.
 */
class PosizioniHandler : DefaultHandler() {
    /**
     * Set at the MenuPosizioni start and never cleared, so after the menu has been seen a later
     * segnalazione no longer throws.
     */
    var inMenuPosizioni = false
    /**
     * Raised at the start of any of the five contribution lists and cleared at the end of any of
     * them.
     */
    var inListaQuamevel = false
    var currentPosizione: PosizioneAssicurativaVO? = null
    val posizioneAssicurativaTag = "PosizioneAssicurativa"
    val menuPosizioniTag = "MenuPosizioni"
    val listaQuamevelTag = "ListaQuamevel"
    val listaFondoClero = "ListaFondoClero"
    val listaParasubordinatiTag = "ListaParasubordinati"
    val listaExEnpalsTag = "ListaExEnpals"
    val dettagliQuamevelInpdapTag = "DettagliQuamevelINPDAP"
    val codiceTag = "codice"
    val descrizioneTag = "descrizione"
    val segnalazioneTag = "segnalazione"

    var currentValue = StringBuilder()
    val posizioni = ArrayList<PosizioneAssicurativaVO>()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        currentValue.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // Text found inside a list belongs to contribution entries, not to the position, so it is
        // skipped.
        if (localName.equals(codiceTag, true) && !inListaQuamevel) {
            currentPosizione?.codice = currentValue.toString()
        } else if (localName.equals(descrizioneTag, true) && !inListaQuamevel) {
            currentPosizione?.descrizione = currentValue.toString()
        } else if (localName == listaQuamevelTag || localName == listaFondoClero || localName == listaExEnpalsTag
            || localName == listaParasubordinatiTag || localName == dettagliQuamevelInpdapTag
        ) {
            inListaQuamevel = false
        } else if (localName.equals(posizioneAssicurativaTag, true)) {
            // Nothing is added if no PosizioneAssicurativa has started.
            currentPosizione?.let {
                posizioni.add(it)
            }
        }

    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        currentValue = StringBuilder()

        if (localName == posizioneAssicurativaTag) {

            currentPosizione = PosizioneAssicurativaVO()

        } else if (localName == menuPosizioniTag) {
            inMenuPosizioni = true
        } else if (localName == listaQuamevelTag || localName == listaFondoClero || localName == listaExEnpalsTag
            || localName == listaParasubordinatiTag || localName == dettagliQuamevelInpdapTag
        ) {
            inListaQuamevel = true
        } else if (localName.equals(segnalazioneTag, true) && !inMenuPosizioni) {
            // Thrown without a message; it ends the parse, and the SAX parser passes it on to its
            // caller.
            throw SAXException()
        }


    }
}
