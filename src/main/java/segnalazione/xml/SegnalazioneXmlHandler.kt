/*
 * Turns a DettaglioPratica response into a PraticaVacanzaStudioVO with nested pages and fields,
 * using SAX callbacks. startElement creates the object for DettaglioPratica, Pagina or Campo,
 * together with an empty list for its children, and characters collects text. endElement writes
 * each leaf's text into the innermost open object and appends a closing Pagina or Campo to its
 * parent's list. The page list is attached to the detail when DettaglioPratica closes. Callers
 * read currentDettaglio after parsing, and a Segnalazione element stops the parse with a
 * SAXException.
 */
package segnalazione.xml

import android.util.Log
import model2.PraticaVacanzaStudioPaginaCampoVO
import model2.PraticaVacanzaStudioPaginaVO
import model2.PraticaVacanzaStudioVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SegnalazioneXmlHandler : DefaultHandler() {
	// costanti
    private val logTag = SegnalazioneXmlHandler::class.java.simpleName

	private val tagSegnalazione = "Segnalazione"
	
	private val tagDettaglioPratica = "DettaglioPratica"
	private val tagNumeroPratica = "NumeroPratica"
	private val tagTipoPratica = "TipoPratica"
	private val tagTitolarePratica = "TitolarePratica"
	private val tagSedeLavorazione = "SedeLavorazionePratica"
	private val tagProtocollo = "Protocollo"

	private val tagPagina = "Pagina"
	private val tagNomePagina = "NomePagina"
	private val tagDescrizionePagina = "DescrizionePagina"
	private val tagOrdinePagina = "OrdineDiVisualizzazionePagina"

	private val tagCampo = "Campo"
	private val tagNomeCampo = "NomeCampo"
	private val tagValoreCampo = "ValoreCampo"
	private val tagDescrizioneCampo = "DescrizioneCampo"
	private val tagPosizioneCampo = "PosizioneCampoInPagina"
	
    private var textBuffer: StringBuilder? = null
    /**
     * Public result. It stays null until a DettaglioPratica start tag is seen and is replaced if
     * another one follows.
     */
    var currentDettaglio: PraticaVacanzaStudioVO? = null
    /**
     * Pages of the open detail. It is null before any DettaglioPratica, and closing Pagina tags
     * then add nothing.
     */
    private var pagine: ArrayList<PraticaVacanzaStudioPaginaVO>? = null
    private var currentPagina: PraticaVacanzaStudioPaginaVO? = null
    /**
     * Fields of the open page, recreated at every Pagina start.
     */
    private var campi: ArrayList<PraticaVacanzaStudioPaginaCampoVO>? = null
    private var currentCampo: PraticaVacanzaStudioPaginaCampoVO? = null
    
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Leaf tags use safe calls, so their text is dropped silently when the parent object
            // does not exist yet.
            localName.equals(tagNumeroPratica, ignoreCase = true) -> currentDettaglio?.numeroPratica = textBuffer.toString()
            localName.equals(tagTipoPratica, ignoreCase = true) -> currentDettaglio?.tipoPratica = textBuffer.toString()
			localName.equals(tagTitolarePratica, ignoreCase = true) -> currentDettaglio?.titolarePratica = textBuffer.toString()
            localName.equals(tagSedeLavorazione, ignoreCase = true) -> currentDettaglio?.sedeLavorazionePratica = textBuffer.toString()
            localName.equals(tagProtocollo, ignoreCase = true) -> currentDettaglio?.protocollo = textBuffer.toString()
	        // Links the page list by reference once all pages are in.
	        localName.equals(tagDettaglioPratica, ignoreCase = true) -> currentDettaglio?.listaPagine = pagine
            localName.equals(tagPagina, ignoreCase = true) -> {
	            // Attaches the fields, then adds the page. The matching start tag set
	            // currentPagina, so in well-formed input it is non-null here.
	            currentPagina?.listaCampi = campi
	            pagine?.add(currentPagina!!)
            }
            localName.equals(tagNomePagina, ignoreCase = true) -> currentPagina?.nomePagina = textBuffer.toString()
            localName.equals(tagDescrizionePagina, ignoreCase = true) -> currentPagina?.descrizionePagina = textBuffer.toString()
            // Integer.parseInt does not trim, so text 3 gives 3, but text padded with spaces or
            // newlines throws. The error is logged and the page keeps whatever order value it had.
            localName.equals(tagOrdinePagina, ignoreCase = true) -> try {
	            // formattare opportunamente
	            val ordinePagina = Integer.parseInt(textBuffer.toString())
	            currentPagina?.ordineDiVisualizzazionePagina = ordinePagina
            } catch (e: NumberFormatException) {
                Log.e(logTag, "NumberFormatException", e)
            }
            localName.equals(tagCampo, ignoreCase = true) -> {
                // With no Pagina open, campi is null, so the safe call skips the add and
                // currentCampo!! is never evaluated.
                campi?.add(currentCampo!!)
            }
            localName.equals(tagNomeCampo, ignoreCase = true) -> currentCampo?.nomeCampo = textBuffer.toString()
            localName.equals(tagDescrizioneCampo, ignoreCase = true) -> currentCampo?.descrizioneCampo = textBuffer.toString()
            localName.equals(tagValoreCampo, ignoreCase = true) -> currentCampo?.valoreCampo = textBuffer.toString()
            // Same rule as the page order: non-numeric or padded text is logged and leaves
            // posizioneCampoInPagina unchanged.
            localName.equals(tagPosizioneCampo, ignoreCase = true) -> try{
	            // formattare opportunamente
	            val posizioneCampo = Integer.parseInt(textBuffer.toString())
	            currentCampo?.posizioneCampoInPagina = posizioneCampo
            } catch (e:NumberFormatException) {
	            Log.e(logTag, "NumberFormatException", e)
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Clears text left over from the previous element before this element's characters arrive.
        textBuffer = StringBuilder()
        when {
            // la risposta contiene una segnalazione al posto dei dati
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()
            localName.equals(tagDettaglioPratica, ignoreCase = true) -> {
	            currentDettaglio = PraticaVacanzaStudioVO()
                // Each detail gets a fresh page list, so pages from an earlier detail are not
                // carried over.
                pagine = arrayListOf()
            }
            localName.equals(tagPagina, ignoreCase = true) -> {
	            currentPagina = PraticaVacanzaStudioPaginaVO()
	            // Each page starts with its own field list, which endElement attaches when the
	            // Pagina closes.
	            campi = arrayListOf()
            }
            localName.equals(tagCampo, ignoreCase = true) -> currentCampo = PraticaVacanzaStudioPaginaCampoVO()
        }
    }
}
