/*
 * startElement resets textBuffer and sets flags, and endElement runs two separate if-chains. The
 * first chain fills period fields and collects texts. The second handles section ends and the
 * codice check. Field values are trimmed before use. The period list goes to quamevel at every
 * ListaQuamevel end, whatever the codice. Avvertenze and segnalazioni are copied only at the end
 * of a PosizioneAssicurativa whose codice matched.
 */
package app.quamevel.xml2

import android.util.Log

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo

import java.util.ArrayList

import org.xml.sax.Attributes

/**
 * Fills quamevel from the PosizioneAssicurativa whose codice is "Quamevel". Periods come from
 * ListaQuamevel, and avvertenze and segnalazioni are set at the end of that section.
 */
class PosizioneAssicurativaHandler : AbstractQuamevelHandler() {

    private var inAvvertenze = false
    private var inSegnalazioni = false

    /**
     * Set by a codice end whose untrimmed text equals Quamevel, ignoring case. It is cleared at
     * the PosizioneAssicurativa end, where it gates the copy.
     */
    private var inQuamevel = false

    private var inListaQuamevel = false

    private var segnalazioni = ArrayList<String>()

    private var currentPeriodo: PeriodoContributo? = null
    /**
     * Created once and never replaced, so every ListaQuamevel end hands over this same list, and
     * periods from several ListaQuamevel sections build up in it.
     */
    private val periodi = ArrayList<PeriodoContributo>()


    //costanti
    private val tagPosizioneAssicurativa = "PosizioneAssicurativa"
    private val tagRisposta="risposta"
    private val tagCodice="codice"
    private val tagListaQuamevel = "ListaQuamevel"
    private val tagPeriodoContributo = "PeriodoContributo"
    private val tagPosizione = "Posizione"
    private val tagTipoItem = "TipoItem"
    private val tagDataInizio = "DataInizio"
    private val tagDataFine = "DataFine"
    private val tagAvvertenze = "Avvertenze"
    private val tagTesto = "testo"
    private val tagSegnalazioni = "Segnalazioni"


    private var textBuffer = StringBuilder()
    private var avvertenzeText: String = ""
    /**
     * Not reset between Segnalazioni elements, so it holds the last testo read while
     * inSegnalazioni was true.
     */
    private var currentSegnalazione: String = ""

    override fun characters(ch: CharArray, start: Int, length: Int) {
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {


        // trim { it <= ' ' } strips leading and trailing spaces and control characters. A newline,
        // two spaces, A and a newline become just A.
        if (localName.equals(tagDataFine, ignoreCase = true) && inListaQuamevel) {
            currentPeriodo?.apply {
                this.dataFine = textBuffer.toString().trim { it <= ' ' }
            }
        } else if (localName.equals(tagDataInizio, ignoreCase = true) && inListaQuamevel) {
            currentPeriodo?.apply {
                this.dataInizio = textBuffer.toString().trim { it <= ' ' }
            }
        }else if(localName.equals(tagPosizione, ignoreCase = true)&&inListaQuamevel){
            currentPeriodo?.apply {
                this.posizione = textBuffer.toString().trim { it <= ' ' }
            }
        }
        else if (localName.equals(tagTipoItem, ignoreCase = true) && inListaQuamevel) {
            currentPeriodo?.apply {
                this.tipoItem = textBuffer.toString().trim { it <= ' ' }
            }
        }
        else if (localName.equals(tagTesto, ignoreCase = true) && inAvvertenze){
            avvertenzeText = textBuffer.toString().trim { it <= ' ' }

        }
        else if( localName.equals(tagSegnalazioni, ignoreCase = true) ){
            this.segnalazioni.add(currentSegnalazione)
            inSegnalazioni = false
        }
        else if(localName.equals(tagTesto, ignoreCase = true) && inSegnalazioni ) {
            currentSegnalazione = textBuffer.toString().trim { it <= ' ' }
        }
        else if (localName.equals(tagPeriodoContributo, ignoreCase = true) && inListaQuamevel) {
            currentPeriodo?.let {
                periodi.add(it)
            }
        }

        // This chain is separate, so it also runs for an end tag already handled above.
        // quamevel!! needs a risposta start before this point.
        if (localName.equals(tagListaQuamevel, ignoreCase = true)) {
            // Hands over the shared periodi list. Period tags then stop counting until the next
            // ListaQuamevel start.
            quamevel!!.listaQuamevel = periodi
            inListaQuamevel = false
        }


        else if(localName.equals(tagAvvertenze,ignoreCase = true) ) {
            inAvvertenze = false
        }

        else if (localName.equals(tagCodice, ignoreCase = true) ) {
            // Compared untrimmed, so a codice such as " Quamevel" with a leading space leaves
            // inQuamevel false.
            if (textBuffer.toString().equals("Quamevel", ignoreCase = true)) {
                inQuamevel = true
                Log.i("pos", "giusta")
            }
        }
        else if (localName.equals(tagPosizioneAssicurativa, ignoreCase = true) && inQuamevel) {
            // Copies the values gathered since this position's start reset them. Positions with
            // another codice are skipped.
            quamevel!!.listaSegnalazioni = segnalazioni
            quamevel!!.avvertenze = avvertenzeText
            inQuamevel = false
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {

        textBuffer = StringBuilder()

        if (localName == tagPeriodoContributo) {
            currentPeriodo =
                PeriodoContributo()
        } else if(localName.equals(tagRisposta,ignoreCase = true)){
            quamevel = ListaQuamevelResponseVO()
        }
        else if(localName.equals(tagSegnalazioni, ignoreCase = true))
        {
            segnalazioni = ArrayList()
            inSegnalazioni = true

        }
        else if(localName.equals(tagAvvertenze,ignoreCase = true) )
        {
            inAvvertenze=true
        }
        else if (localName.equals(tagPosizioneAssicurativa, ignoreCase = true)) {

            // Clears what an earlier position left, so a matching position inherits none of its
            // avvertenze or segnalazioni.
            segnalazioni = ArrayList()
            avvertenzeText = ""
        }
        else if (localName.equals(tagListaQuamevel, ignoreCase = true)) {
            inListaQuamevel = true
        }
    }

}
