/*
 * Builds the accounting lines of a pension detail response as PensionDetail objects.
 * DettaglioPensione starts the voci list, and each DettaglioVoce starts a new line whose code,
 * description and amount come from its child elements. The line is appended when DettaglioVoce
 * closes, and callers read voci after parsing; a "segnalazione" element aborts it.
 */
package app.xml.mandate

import app.model4.PensionDetail
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class VoceContabileHandler constructor() : DefaultHandler() {

	private var textBuffer: StringBuilder? = null

    var voci: ArrayList<PensionDetail>? = null
    private var voce: PensionDetail? = null
    private val tagCodiceVoceContabile = "CodiceVoceContabile"
    private val tagDescrizioneVoceContabile = "DescrizioneVoceContabile"
    private val tagImporto = "Importo"

    private val tagDettaglioVoce = "DettaglioVoce"
    private val tagDettaglioPensione = "DettaglioPensione"

 	private val tagSegnalazione = "segnalazione"

	override fun characters (ch: CharArray?, start: Int, length: Int) {
		super.characters(ch, start, length)
	 	textBuffer?.append(ch, start, length)
	}

	@Throws(SAXException::class)
	override fun endElement (uri: String?, localName: String?, qName: String?) {
		super.endElement(uri, localName, qName)
		if (localName.equals(tagCodiceVoceContabile, true)) {
			voce?.accountCode = textBuffer.toString()
		} else if (localName.equals(tagDescrizioneVoceContabile, true)) {
			voce?.accountDescription = textBuffer.toString()
		} else if (localName.equals(tagImporto, true)) {
			// The amount is kept as the raw text of the element, with no numeric parsing.
			voce?.amount = textBuffer.toString()
		} else if (localName.equals(tagDettaglioVoce, true)) {
			voci?.add(voce!!)
		}
	}

	@Throws(SAXException::class)
	override fun startElement (uri: String?, localName: String?,
							   qName: String?, attributes: Attributes?) {
		super.startElement(uri, localName, qName, attributes)
		// The buffer starts empty at each opening tag, so a closing tag sees only the text written
		// since then.
		textBuffer = StringBuilder()
		if (localName == tagSegnalazione) {
			throw SAXException ()
		} else if (localName == tagDettaglioPensione) {
			voci = ArrayList()
		} else if (localName == tagDettaglioVoce) {
			voce = PensionDetail()
		}
	}
}
