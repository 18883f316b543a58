/*
 * Builds Pratica objects from streamed SAX events. startElement opens a new text buffer for every
 * element and a new currentPratica for each Pratica element, and characters appends text to that
 * buffer. endElement copies the buffered text into the matching field, or, on a closing Pratica,
 * appends the finished object to tortalia. Tag names are compared case-insensitively against
 * localName; elements with other names are read but change nothing.
 */
package segnalazione.xml

import it.inps.mobile.app.servizi.statopratichegdp.model.Pratica
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler that collects every Pratica element into tortalia. It throws SAXException when the
 * response is a Segnalazione.
 */
class PraticaXmlHandler : DefaultHandler() {
    /**
     * Start tag that aborts the whole parse; see startElement.
     */
    private val tagSegnalazione = "Segnalazione"
    private val tagBorseConcorso = "borseDiStudioAConcorso"
    private val tagEsitoConcorso = "esitoConcorsoBorseDiStudio"
    private val tagStatoSuccessivo = "statoPraticaSuccessivoBorseDiStudio"
    private val tagPosizioneBorsa = "posizioneInGraduatoriaBorseDiStudio"

    // costanti
    private val tagPratica = "Pratica"
    private val tagDataAvvio = "DataAvvioPratica"
    private val tagNumeroPratica = "NumeroPratica"
    private val tagIdentificativo = "IdentificativoPratica"
    private val tagNumeroProtocollo = "numeroProtocollo"
    private val tagPosizioneGraduatoria = "posizioneInGraduatoria"
    private val tagSede = "sede"
    private val tagSedeLavorazione = "sedeLavorazionePratica"
    private val tagStatoPratica = "statoPratica"

    private val tagTipoPratica = "TipoPratica"
    /**
     * A fresh buffer is made at every start tag, so at a leaf's end tag it holds just that
     * element's text. It is never null when endElement runs, because each end tag follows a start
     * tag.
     */
    private var textBuffer: StringBuilder? = null
    /**
     * Begins as a placeholder. Field tags that arrive before the first Pratica write into this
     * object, which is replaced and never added.
     */
    private var currentPratica: Pratica = Pratica()
    /**
     * Result list with one entry per closed Pratica element, in document order. It keeps whatever
     * was collected if the parse is aborted.
     */
    val tortalia: ArrayList<Pratica> = arrayListOf()


    /**
     * SAX may split one text node across several calls, hence append rather than assign.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // A closing Pratica stores the current object. For example, a Pratica containing
            // NumeroPratica with text 42 adds one entry whose numeroPratica is 42.
            localName.equals(tagPratica, ignoreCase = true) -> tortalia.add(currentPratica)
            // The DataAvvioPratica text goes into dataProtocollo.
            localName.equals(tagDataAvvio, ignoreCase = true) -> currentPratica.dataProtocollo = textBuffer.toString()
            localName.equals(tagIdentificativo, ignoreCase = true) -> currentPratica.identificativoPratica = textBuffer.toString()
            localName.equals(tagNumeroPratica, ignoreCase = true) -> currentPratica.numeroPratica = textBuffer.toString()
            localName.equals(tagNumeroProtocollo, ignoreCase = true) -> currentPratica.numeroProtocollo = textBuffer.toString()
            localName.equals(tagPosizioneGraduatoria, ignoreCase = true) -> currentPratica.posizioneInGraduatoria = textBuffer.toString()
            // Whole names are compared, so sede does not also match sedeLavorazionePratica. Text
            // is stored as received, without trimming.
            localName.equals(tagSede, ignoreCase = true) -> currentPratica.sede = textBuffer.toString()
            localName.equals(tagSedeLavorazione, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.sedeLavorazionePratica = textBuffer.toString()
            }
            localName.equals(tagStatoPratica, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.statoPratica = textBuffer.toString()
            }
            localName.equals(tagTipoPratica, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.tipoPratica = textBuffer.toString()
            }
            localName.equals(tagEsitoConcorso, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.esito = textBuffer.toString()
            }
            localName.equals(tagBorseConcorso, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.borseConcorso = textBuffer.toString()
            }
            localName.equals(tagPosizioneBorsa, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.posizioneInGraduatoriaBorsaStudio = textBuffer.toString()
            }
            localName.equals(tagStatoSuccessivo, ignoreCase = true) -> {
                // formattare opportunamente
                currentPratica.statoSucc = textBuffer.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Discards text gathered since the previous tag, such as whitespace between elements.
        textBuffer = StringBuilder()
        when {
            // la risposta contiene una segnalazione al posto delle tortalia
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()
            // A new object for each Pratica keeps every entry in tortalia distinct, even though
            // the currentPratica field is reused.
            localName.equals(tagPratica, ignoreCase = true) -> currentPratica = Pratica()
        }
    }
}
