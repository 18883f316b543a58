/*
 * A SAX handler in which each start tag resets the text buffer and opens either the list or a new
 * ApplicationVO. Each end tag copies the buffer into the current record's field by tag name,
 * matched case-insensitively. A record is appended to domande when its Domanda element closes.
 */
package of

import app.vo.ApplicationVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the list of farm-unemployment (DSAgr) applications: one Domanda per application inside
 * ElencoDomande. A Segnalazione element aborts the parse.
 */
class ElencoDomandeResponse : DefaultHandler() {

    private val elencoTag = "ElencoDomande"
    private val domandaTag = "Domanda"
    private val annoTag = "AnnoCompetenza"
    private val codicePraticaTag = "CodicePratica"
    private val tipoIstanzaTag = "TipoIstanza"
    private val tipoLiquidazioneTag = "TipoLiquidazione"
    private val numeroLiquidazioneTag = "NumeroLiquidazione"
    private val statoTag = "StatoDomanda"
    private val segnalazioneTag = "Segnalazione"

    /**
     * Null until ElencoDomande starts; an answer without that element leaves domande null, and
     * every record is dropped.
     */
    var domande: ArrayList<ApplicationVO>? = null

    /** The same list under the name the unemployed area reads. */
    val applications: ArrayList<ApplicationVO>? get() = domande

    private var domanda: ApplicationVO? = null
    /**
     * Replaced at every start tag, so a leaf's end tag reads just its own text. The text is
     * appended because the parser may deliver it over several characters() calls.
     */
    private var textBuffer = StringBuilder()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        val value = textBuffer.toString()
        when {
            localName.equals(domandaTag, true) -> {
                // Added only if a Domanda opened the record and the list exists; clearing domanda
                // afterwards makes field tags outside any Domanda do nothing.
                domanda?.let { domande?.add(it) }
                domanda = null
            }
            localName.equals(annoTag, true) -> domanda?.competenceYear = value
            localName.equals(codicePraticaTag, true) -> domanda?.caseCode = value
            localName.equals(tipoIstanzaTag, true) -> domanda?.instance = value
            localName.equals(tipoLiquidazioneTag, true) -> domanda?.settlementType = value
            localName.equals(numeroLiquidazioneTag, true) -> domanda?.settlementNumber = value
            localName.equals(statoTag, true) -> domanda?.applicationStatus = value
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // A Segnalazione anywhere ends the parse with a message-less SAXException, so parse()
            // throws, and whatever was collected before stays in domande.
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            localName.equals(elencoTag, true) -> domande = ArrayList()
            localName.equals(domandaTag, true) -> domanda = ApplicationVO()
        }
    }
}
