/*
 * Reads SAX events for the INPDAP contribution detail into a ListaQuamevelResponseVO, with one
 * PeriodoContributo per DettaglioContributoINPDAP element. startElement resets textBuffer and sets
 * flags, and characters collects text. endElement then copies the buffer into the current period
 * or into quamevel, as those flags decide. The DettagliQuamevelINPDAP end hands periodi to
 * quamevel. Segnalazioni are handed over at each Segnalazioni end, and avvertenze as soon as their
 * testo ends. None of the three handler methods calls its superclass version.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException

/**
 * Reads the DettagliQuamevelINPDAP block into quamevel. Field tags count only while
 * inListaQuamevel is true. That flag is set at the DettagliQuamevelINPDAP start and cleared at
 * the PosizioneAssicurativa end.
 */
class InpdapQuamevelHandler : AbstractQuamevelHandler() {


    /**
     * Set between a Segnalazione start and its end. A Descrizione starting inside that span aborts
     * the parse.
     */
    private var inSegnalazione = false

    /**
     * Set between a Segnalazioni start and its end. Every testo ending inside adds one entry.
     */
    private var inSegnalazioni = false

    private var inAvvertenze = false

    /**
     * Set between an Azienda start and its end, so a Descrizione end is read as the company
     * description.
     */
    private var inAzienda = false

    private var inListaQuamevel = false

    /**
     * Replaced at each DettaglioContributoINPDAP start, even outside the block. It is not cleared
     * after being added to periodi.
     */
    private var currentPeriodo: PeriodoContributo? = null
    private val tagDescrizione = "Descrizione"
    private val tagDettaglioContributo = "DettaglioContributoINPDAP"
    private val tagDettagliQuamevel = "DettagliQuamevelINPDAP"
    private val tagPosizioneAssicurativa = "PosizioneAssicurativa"
    private val tagDataDal = "DataDal"
    private val tagDataAl = "DataAl"
    private val tagAvvertenze = "Avvertenze"
    private val tagSegnalazioni = "Segnalazioni"

    private val tagTesto = "testo"

    private val tagTipologiaRapporto ="Tipologia_Rapporto"
    private val tagQuamevelUtiliDiritto ="QuamevelUtiliDiritto"
    private val tagQuamevelUtiliMisura ="QuamevelUtiliMisura"
    private val tagAnniUtiliDiritto ="AnniUtiliDiritto"
    private val tagAnniUtiliMisura ="AnniUtiliMisura"
    private val tagMesiUtiliDiritto ="MesiUtiliDiritto"
    private val tagMesiUtiliMisura ="MesiUtiliMisura"
    private val tagGiorniUtiliDiritto ="GiorniUtiliDiritto"
    private val tagGiorniUtiliMisura ="GiorniUtiliMisura"
    private val tagGestioneEFondo = "Gestione_e_o_Fondo"
    private val tagNota = "Nota"
    private val tagMaggiorazioni = "Maggiorazioni"
    private val tagAzienda = "Azienda"
    private val tagRetribuzioneEuro = "RetribuzioneEuro"
    private val tagSegnalazione = "Segnalazione"

    private var textBuffer = StringBuilder()

    private var segnalazioni = ArrayList<String>()
    private var periodi = ArrayList<PeriodoContributo>()

    /**
     * Joins the pieces a SAX parser may deliver for one text node. Nothing is trimmed, so values
     * keep any surrounding whitespace.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        textBuffer.append(ch, start, length)

    }

    override fun endElement(uri: String, localName: String, qName: String) {

        // This match is exact-case. It clears the flag before the chain below, so later end tags
        // are ignored until the next DettagliQuamevelINPDAP start.
        if (localName == tagPosizioneAssicurativa)
            inListaQuamevel = false

        // Field tags are matched ignoring case and write the whole buffer to currentPeriodo. If no
        // period has been started, the ?. call skips the write.
        if (inListaQuamevel) {
            if (localName.equals(tagDataAl, ignoreCase = true)) {
                currentPeriodo?.dataFine = textBuffer.toString()
            }
            else if (localName.equals(tagDataDal, ignoreCase = true)) {
                currentPeriodo?.dataInizio = textBuffer.toString()
            }
            else if (localName.equals(tagTipologiaRapporto, ignoreCase = true)) {
                currentPeriodo?.tipoItem = textBuffer.toString()
            }
            else if (localName.equals(tagNota, ignoreCase = true)) {
                currentPeriodo?.nota = textBuffer.toString()
            }
            else if (localName.equals(tagMaggiorazioni, ignoreCase = true)) {
                currentPeriodo?.maggiorazioni= textBuffer.toString()
            }
            else if (localName.equals(tagRetribuzioneEuro, ignoreCase = true)) {
                currentPeriodo?.retribuzioneEuro = textBuffer.toString()
            }
            else if (localName.equals(tagQuamevelUtiliDiritto, ignoreCase = true)) {
                currentPeriodo?.quamevelUtiliDiritto = textBuffer.toString()
            }
            else if (localName.equals(tagQuamevelUtiliMisura, ignoreCase = true)) {
                currentPeriodo?.quamevelUtiliMisura = textBuffer.toString()
            }
            else if (localName.equals(tagAnniUtiliDiritto, ignoreCase = true)) {
                currentPeriodo?.anniUtiliDiritto = textBuffer.toString()
            }
            else if (localName.equals(tagAnniUtiliMisura, ignoreCase = true)) {
                currentPeriodo?.anniUtiliMisura = textBuffer.toString()
            }
            else if (localName.equals(tagMesiUtiliDiritto, ignoreCase = true)) {
                currentPeriodo?.mesiUtiliDiritto = textBuffer.toString()
            }
            else if (localName.equals(tagMesiUtiliMisura, ignoreCase = true)) {
                currentPeriodo?.mesiUtiliMisura = textBuffer.toString()
            }
            else if (localName.equals(tagGiorniUtiliDiritto, ignoreCase = true)) {
                currentPeriodo?.giorniUtiliDiritto = textBuffer.toString()
            }
            else if (localName.equals(tagGiorniUtiliMisura, ignoreCase = true)) {
                currentPeriodo?.giorniUtiliMisura = textBuffer.toString()
            }
            else if (localName.equals(tagGestioneEFondo, ignoreCase = true)) {
                currentPeriodo?.gestioneEOFondo = textBuffer.toString()
            }
            else if (localName.equals(tagAvvertenze, ignoreCase = true)) {
                inAvvertenze = false
            }
            else if (localName.equals(tagAzienda, ignoreCase = true)) {
                inAzienda = false
            }
            else if (localName.equals(tagTesto, ignoreCase = true) && inAvvertenze) {
                quamevel!!.avvertenze = textBuffer.toString()
            }

            else if (localName.equals(tagDettaglioContributo, ignoreCase = true)) {
                // Adds the period when its element closes. The nested field tags have already
                // written into it.
                currentPeriodo?.let { periodi.add(it) }

            }
            else if (localName.equals(tagDescrizione, ignoreCase = true) && inAzienda) {
                currentPeriodo?.descrizioneAzienda = textBuffer.toString()
            }
            else if (localName.equals(tagDettagliQuamevel, ignoreCase = true)) {
                // periodi gets a new list at each DettagliQuamevelINPDAP start, so the list
                // handed over here is not changed by a later block.
                quamevel!!.listaQuamevel = periodi
            }
            else if (localName.equals(tagSegnalazione, ignoreCase = true)) {
                inSegnalazione = false
            }
            else if (localName.equals(tagSegnalazioni, ignoreCase = true)) {
                // Hands over the list created at this Segnalazioni start. A later Segnalazioni
                // block replaces both the field and quamevel's list.
                inSegnalazioni = false
                quamevel!!.listaSegnalazioni = segnalazioni
            }
            else if (localName.equals(tagTesto, ignoreCase = true) && inSegnalazioni) {
                // For example, <Segnalazioni><testo>A</testo><testo>B</testo></Segnalazioni>
                // outside Avvertenze gives listaSegnalazioni [A, B].
                segnalazioni.add(
                    textBuffer.toString()
                )
            }

        }

    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        // Reset at every start, so an end tag reads only the text since the last start tag, which
        // for a leaf element is its own text.
        textBuffer = StringBuilder()

        // Not gated by inListaQuamevel and matched in exact case, so a new period object is made
        // for this start anywhere in the document.
        if(localName == tagDettaglioContributo){
            currentPeriodo =
                PeriodoContributo()

        }
        else if (localName.equals(tagDettagliQuamevel, ignoreCase = true)) {
            // A second DettagliQuamevelINPDAP block starts a new response object and drops what
            // the first one filled.
            periodi =
                ArrayList()
            quamevel = ListaQuamevelResponseVO()
            inListaQuamevel = true
        }

        else if (inListaQuamevel) {

            if (localName.equals(tagAvvertenze, ignoreCase = true)) {
                inAvvertenze = true
            }

            else if (localName.equals(tagAzienda, ignoreCase = true)) {
                inAzienda = true
            }

            else if (localName.equals(tagSegnalazione, ignoreCase = true)) {
                inSegnalazione = true
            }

            else if (localName.equals(tagDescrizione, ignoreCase = true) && inSegnalazione) {
                // Throwing stops the parse, and the SAXException reaches the code that started the
                // parser.
                throw SAXException()
            }
            else if (localName.equals(tagSegnalazioni, ignoreCase = true)) {
                // Each Segnalazioni block gets a fresh list, so the list already given to quamevel
                // gains no entries from a later block.
                segnalazioni =
                    ArrayList()
                inSegnalazioni = true
            }
        }
    }


}
