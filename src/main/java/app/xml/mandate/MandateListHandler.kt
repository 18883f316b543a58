/*
 * A SAX handler that builds a list of PaymentMandate objects, each with its associated Pension
 * list, from an XML response. startElement creates a new mandate, pension or list when a container
 * tag opens. characters gathers text, and endElement copies that text into the current mandate or
 * pension field by tag name, then appends finished objects to their list. Callers read the mandati
 * field after parsing ends. A "segnalazione" element stops the parse by throwing.
 */
package app.xml.mandate

import app.model4.Pension
import app.model4.PaymentMandate
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class MandateListHandler constructor() : DefaultHandler() {

	/**
	 * This is replaced on every start tag, so at a leaf's end tag it holds only that leaf's text.
	 */
	private var textBuffer: StringBuilder? = null

    private var mandato: PaymentMandate? = null
    /**
     * This stays null unless a ListaMandatiPagamento element opens. Until then, the safe calls
     * skip adding mandates.
     */
    var mandati: ArrayList<PaymentMandate?>? = null

    private var pensione: Pension? = null
    /**
     * A fresh list is made for each PensioniAssociate block, so every mandate gets its own pension
     * list rather than a shared one.
     */
    private var pensioni: ArrayList<Pension>? = null

    private val tagNaturaMovimento = "NaturaMovimento"
    private val tagModalitaPagamento = "ModalitaPagamento"
    private val tagSoggettoRiscossore = "SoggettoRiscossore"
    private val tagImportoMandato = "ImportoMandato"

    private val tagCodiceCategoria = "CodiceCategoria"
    private val tagDescrizioneCategoria = "DescrizioneCategoria"
    private val tagSiglaCategoria = "SiglaCategoria"
    private val tagCodiceSede = "CodiceSede"
    private val tagCodiceZonaSede = "CodiceZonaSede"
    private val tagCodiceCertificato = "CodiceCertificato"
    private val tagFlagFrifPag = "FlagFrifPag"
    private val tagTipoDocumento = "TipoDocumento"

    private val tagListaMandatiPagamento = "ListaMandatiPagamento"
    private val tagMandato = "Mandato"

    private val tagPensioniAssociate = "PensioniAssociate"
    private val tagPensione = "Pensione"

 	private val tagSegnalazione = "segnalazione"

	override fun characters (ch: CharArray?, start: Int, length: Int) {
		super.characters(ch, start, length)
	 	textBuffer?.append(ch, start, length)
	}

	@Throws(SAXException::class)
	override fun endElement (uri: String?, localName: String?, qName: String?) {
		super.endElement(uri, localName, qName)
		if (localName.equals(tagNaturaMovimento, true)) {
			mandato?.movementNature = textBuffer.toString()
		} else if (localName.equals(tagModalitaPagamento, true)) {
			mandato?.paymentMode = textBuffer.toString()
		} else if (localName.equals(tagSoggettoRiscossore, true)) {
			mandato?.payee = textBuffer.toString()
		} else if (localName.equals(tagImportoMandato, true)) {
			mandato?.amount = textBuffer.toString()
		} else if (localName.equals(tagCodiceCategoria, true)) {
			pensione?.categoryCode = textBuffer.toString()
		} else if (localName.equals(tagDescrizioneCategoria, true)) {
			pensione?.categoryDescription = textBuffer.toString()
		} else if (localName.equals(tagSiglaCategoria, true)) {
			pensione?.categoryAcronym = textBuffer.toString()
		} else if (localName.equals(tagCodiceSede, true)) {
			pensione?.officeCode = textBuffer.toString()
		} else if (localName.equals(tagCodiceZonaSede, true)) {
			pensione?.officeZoneCode = textBuffer.toString()
		} else if (localName.equals(tagCodiceCertificato, true)) {
			pensione?.certificateCode = textBuffer.toString()
		} else if (localName.equals(tagTipoDocumento, true)) {
			pensione?.documentType = textBuffer.toString()
		} else if (localName.equals(tagFlagFrifPag, true)) {
			pensione?.frifPaymentFlag = textBuffer.toString()
		} else if (localName.equals(tagMandato, true)) {
			mandati?.add(mandato!!)
		} else if (localName.equals(tagPensione, true)) {
			pensioni?.add(pensione!!)
		} else if (localName.equals(tagPensioniAssociate, true)) {
			mandato?.pensionList = pensioni
		}
	}

	@Throws(SAXException::class)
	override fun startElement (uri: String?, localName: String?,
							   qName: String?, attributes: Attributes?) {
		super.startElement(uri, localName, qName, attributes)
		// Text is collected from the most recent start tag onward, so earlier text is dropped.
		textBuffer = StringBuilder()
		if (localName == tagSegnalazione) {
			// The exception carries no message. It ends the parse for any response that contains a
			// "segnalazione" element.
			throw SAXException ()
		} else if (localName == tagMandato) {
			mandato = PaymentMandate()
		} else if (localName == tagListaMandatiPagamento) {
			mandati = ArrayList()
		} else if (localName == tagPensione) {
			pensione = Pension()
		} else if (localName == tagPensioniAssociate) {
			pensioni = ArrayList()
		}
	}
}
