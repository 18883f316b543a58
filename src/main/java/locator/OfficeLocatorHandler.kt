/*
 * Parses a points-of-interest XML stream into four lists: ufficio elements become Posta, tabaccaio
 * become Tabaccaio, filiale become Banca and sede become SedeInps. startElement creates the
 * current object for a kind and raises that kind's in-flag, and characters buffers the text.
 * endElement runs four independent when blocks, one per kind, each guarded by its flag. A kind's
 * closing tag appends its object to the kind's list and lowers the flag. Because the blocks are
 * separate, a shared tag such as indirizzo is written into every kind whose flag is up at that
 * moment.
 */
package locator

import it.inps.mobile.app.model.mappepoi.Banca
import it.inps.mobile.app.model.mappepoi.Posta
import it.inps.mobile.app.model.mappepoi.SedeInps
import it.inps.mobile.app.model.mappepoi.Tabaccaio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OfficeLocatorHandler : DefaultHandler() {

    private val tagUfficio = "ufficio"
    private val tagFrazionario = "frazionario"
    private val tagCodiceLotto = "codice-lotto"
    private val tagTabaccaio = "tabaccaio"
    private val tagVendita = "vendita"
    private val tagIncasso = "incasso"
    private val tagAgenzia = "agenzia"
    private val tagDenominazione = "denominazione"
    private val tagIndirizzo = "indirizzo"
    private val tagCap = "cap"
    private val tagProvincia = "provincia"
    private val tagComune = "comune"
    private val tagRaggio = "raggio"
    private val tagLatitudine = "latitudine"
    private val tagLongitudine = "longitudine"
    private val tagFiliale = "filiale"
    private val tagSede = "sede"
    private val tagSegnalazione = "segnalazione"

    /**
     * Reset at every start tag, so at a leaf's end tag it holds just that leaf's text, gathered
     * from possibly several characters calls.
     */
    private var textBuffer: StringBuilder? = null
    val tabaccai = ArrayList<Tabaccaio>()
    val sedi = ArrayList<SedeInps>()
    val banche = ArrayList<Banca>()
    val poste = ArrayList<Posta>()
    private var currentTabaccaio: Tabaccaio? = null
    private var currentSede: SedeInps? = null
    private var currentBanca: Banca? = null
    private var currentPosta: Posta? = null
    /**
     * Each flag is raised only by its kind's start tag and lowered only by its kind's end tag.
     * Child tags such as cap or comune change nothing while no flag is up.
     */
    private var inTabaccaio = false
    private var inSede = false
    private var inBanca = false
    private var inPosta = false
    private val emptyString = ""

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Worked path for <ufficio><frazionario>F1</frazionario><cap>12345</cap></ufficio>. The
        // ufficio start creates a Posta and sets inPosta, and each child start resets the buffer.
        // The frazionario and cap ends set frazionario to "F1" and cap to "12345". The ufficio end
        // appends the Posta to poste and clears inPosta.
        when {
            localName.equals(tagFrazionario, ignoreCase = true) && inPosta -> currentPosta?.run { frazionario = textBuffer.toString() }
            localName.equals(tagDenominazione, ignoreCase = true) && inPosta -> currentPosta?.run { denominazione = textBuffer.toString() }
            localName.equals(tagIncasso, ignoreCase = true) && inPosta -> currentPosta?.run { incasso = textBuffer.toString() }
            localName.equals(tagVendita, ignoreCase = true) && inPosta -> currentPosta?.run { vendita = textBuffer.toString() }
            localName.equals(tagIndirizzo, ignoreCase = true) && inPosta -> currentPosta?.run { indirizzo = textBuffer.toString() }
            localName.equals(tagCap, ignoreCase = true) && inPosta -> currentPosta?.run { cap = textBuffer.toString() }
            localName.equals(tagComune, ignoreCase = true) && inPosta -> currentPosta?.run { comune = textBuffer.toString() }
            localName.equals(tagProvincia, ignoreCase = true) && inPosta -> currentPosta?.run { provincia = textBuffer.toString() }
            localName.equals(tagRaggio, ignoreCase = true) && inPosta -> currentPosta?.run { raggio = textBuffer.toString() }
            localName.equals(tagLatitudine, ignoreCase = true) && inPosta -> currentPosta?.run { latitudine = textBuffer.toString() }
            localName.equals(tagLongitudine, ignoreCase = true) && inPosta -> currentPosta?.run { longitudine = textBuffer.toString() }

            // The flag check means an ufficio end tag appends only when an ufficio start has
            // raised inPosta and it has not been lowered since.
            localName.equals(tagUfficio, ignoreCase = true) && inPosta -> {
                poste.add(currentPosta!!) // Aggiungi l'oggetto corrente all'elenco
                inPosta = false // Impostiamo la variabile booleana a false
            }
        }

        when {
            // Tabaccaio stores codice-lotto into lotto and has no denominazione branch, so a
            // denominazione inside a tabaccaio element is not stored on it.
            localName.equals(tagCodiceLotto, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { lotto = textBuffer.toString() }
            localName.equals(tagIndirizzo, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { indirizzo = textBuffer.toString() }
            localName.equals(tagIncasso, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { incasso = textBuffer.toString() }
            localName.equals(tagVendita, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { vendita = textBuffer.toString() }
            localName.equals(tagCap, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { cap = textBuffer.toString() }
            localName.equals(tagComune, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { comune = textBuffer.toString() }
            localName.equals(tagProvincia, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { provincia = textBuffer.toString() }
            localName.equals(tagLatitudine, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { latitudine = textBuffer.toString() }
            localName.equals(tagRaggio, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { raggio = textBuffer.toString() }
            localName.equals(tagLongitudine, ignoreCase = true) && inTabaccaio -> currentTabaccaio?.run { longitudine = textBuffer.toString() }
            localName.equals(tagTabaccaio, ignoreCase = true) && inTabaccaio -> {
                tabaccai.add(currentTabaccaio!!) // Aggiungi l'oggetto corrente all'elenco
                inTabaccaio = false // Impostiamo la variabile booleana a false
            }
        }

        when {
            // agenzia is stored only on Banca. Apart from agenzia, Banca takes the same fields as
            // Posta except frazionario.
            localName.equals(tagAgenzia, ignoreCase = true) && inBanca -> currentBanca?.run { agenzia = textBuffer.toString() }
            localName.equals(tagIncasso, ignoreCase = true) && inBanca -> currentBanca?.run { incasso = textBuffer.toString() }
            localName.equals(tagVendita, ignoreCase = true) && inBanca -> currentBanca?.run { vendita = textBuffer.toString() }
            localName.equals(tagDenominazione, ignoreCase = true) && inBanca -> currentBanca?.run { denominazione = textBuffer.toString() }
            localName.equals(tagIndirizzo, ignoreCase = true) && inBanca -> currentBanca?.run { indirizzo = textBuffer.toString() }
            localName.equals(tagCap, ignoreCase = true) && inBanca -> currentBanca?.run { cap = textBuffer.toString() }
            localName.equals(tagComune, ignoreCase = true) && inBanca -> currentBanca?.run { comune = textBuffer.toString() }
            localName.equals(tagProvincia, ignoreCase = true) && inBanca -> currentBanca?.run { provincia = textBuffer.toString() }
            localName.equals(tagLatitudine, ignoreCase = true) && inBanca -> currentBanca?.run { latitudine = textBuffer.toString() }
            localName.equals(tagLongitudine, ignoreCase = true) && inBanca -> currentBanca?.run { longitudine = textBuffer.toString() }
            localName.equals(tagRaggio, ignoreCase = true) && inBanca -> currentBanca?.run { raggio = textBuffer.toString() }
            localName.equals(tagFiliale, ignoreCase = true) && inBanca -> {
                banche.add(currentBanca!!) // Aggiungi l'oggetto corrente all'elenco
                inBanca = false // Impostiamo la variabile booleana a false
            }
        }

        when {
            // SedeInps takes only the fields that all four kinds share.
            localName.equals(tagIncasso, ignoreCase = true) && inSede -> currentSede?.run { incasso = textBuffer.toString() }
            localName.equals(tagVendita, ignoreCase = true) && inSede -> currentSede?.run { vendita = textBuffer.toString() }
            localName.equals(tagDenominazione, ignoreCase = true) && inSede -> currentSede?.run { denominazione = textBuffer.toString() }
            localName.equals(tagIndirizzo, ignoreCase = true) && inSede -> currentSede?.run { indirizzo = textBuffer.toString() }
            localName.equals(tagCap, ignoreCase = true) && inSede -> currentSede?.run { cap = textBuffer.toString() }
            localName.equals(tagComune, ignoreCase = true) && inSede -> currentSede?.run { comune = textBuffer.toString() }
            localName.equals(tagProvincia, ignoreCase = true) && inSede -> currentSede?.run { provincia = textBuffer.toString() }
            localName.equals(tagLatitudine, ignoreCase = true) && inSede -> currentSede?.run { latitudine = textBuffer.toString() }
            localName.equals(tagLongitudine, ignoreCase = true) && inSede -> currentSede?.run { longitudine = textBuffer.toString() }
            localName.equals(tagRaggio, ignoreCase = true) && inSede -> currentSede?.run { raggio = textBuffer.toString() }

            // If a sede is nested inside another kind, both flags are up, so shared children fill
            // both objects until each closing tag lowers its own flag.
            localName.equals(tagSede, ignoreCase = true) && inSede -> {
                sedi.add(currentSede!!) // Aggiungi l'oggetto corrente all'elenco
                inSede = false // Impostiamo la variabile booleana a false
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()

        when {
            // A segnalazione element, matched ignoring case, aborts the parse, and the lists keep
            // whatever was appended before it.
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()

            // Each kind's start tag replaces the current object, sets its tipologia to emptyString
            // and raises the kind's flag. A second start of the same kind before its end replaces
            // the first object before it has been appended.
            localName.equals(tagTabaccaio, ignoreCase = true) -> {
                currentTabaccaio = Tabaccaio()
                currentTabaccaio?.run { tipologia = emptyString }
                inTabaccaio = true
            }

            localName.equals(tagFiliale, ignoreCase = true) -> {
                currentBanca = Banca()
                currentBanca?.run { tipologia = emptyString }
                inBanca = true
            }

            localName.equals(tagUfficio, ignoreCase = true) -> {
                currentPosta = Posta()
                currentPosta?.run { tipologia = emptyString }
                inPosta = true
            }

            localName.equals(tagSede, ignoreCase = true) -> {
                currentSede = SedeInps()
                currentSede?.run { tipologia = emptyString }
                inSede = true
            }
        }
    }
}
