/*
 * Builds a list of MovementNature entries from a GetListaNaturaMovimenti response. Opening a
 * NaturaMovimento tag creates an entry, its ID, Codice and Descrizione children fill the fields,
 * and its closing tag adds it to nature. A "segnalazione" element aborts the parse with a
 * SAXException.
 */
package app.xml.mandate

import app.model4.MovementNature
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class NaturaMovimentoHandler constructor() : DefaultHandler() {

	private var textBuffer: StringBuilder? = null

    private var naturaMovimento: MovementNature? = null
    var nature: ArrayList<MovementNature?>? = null

    private val tagId = "ID"
    private val tagCodice = "Codice"
    private val tagDescrizione = "Descrizione"

    private val tagGetListaNaturaMovimenti = "GetListaNaturaMovimenti"
    private val tagNaturaMovimento = "NaturaMovimento"

 	private val tagSegnalazione = "segnalazione"

	override fun characters (ch: CharArray?, start: Int, length: Int) {
		super.characters(ch, start, length)
	 	textBuffer?.append(ch, start, length)
	}

	@Throws(SAXException::class)
	override fun endElement (uri: String?, localName: String?, qName: String?) {
		super.endElement(uri, localName, qName)
		if (localName.equals(tagNaturaMovimento, true)) {
            // The entry is added only if both the entry and the list exist, so an entry that
            // appears before the list opens is dropped.
            if (naturaMovimento != null && nature != null)
                nature!!.add(naturaMovimento!!)
        } else if (localName.equals(tagId, true)) {
			naturaMovimento?.id = textBuffer.toString()
		} else if (localName.equals(tagDescrizione, true)) {
			naturaMovimento?.description = textBuffer.toString()
		} else if (localName.equals(tagCodice, true)) {
			naturaMovimento?.code = textBuffer.toString()
		}
	}

	@Throws(SAXException::class)
	override fun startElement (uri: String?, localName: String?,
							   qName: String?, attributes: Attributes?) {
		super.startElement(uri, localName, qName, attributes)
		// The buffer is reset at every opening tag, so each field gets only its own element's
		// text.
		textBuffer = StringBuilder()
		if (localName == tagSegnalazione) {
			throw SAXException ()
		} else if (localName == tagNaturaMovimento) {
			naturaMovimento = MovementNature()
		} else if (localName == tagGetListaNaturaMovimenti) {
			nature = ArrayList()
		}
	}
}
