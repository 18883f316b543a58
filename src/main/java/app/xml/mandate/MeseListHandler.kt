/*
 * Collects month names from a GetListaMesi response. Each <string> element becomes a PensionMonth
 * whose name is that element's text, and it is appended to mesi, which callers read after parsing.
 */
package app.xml.mandate

import app.model4.PensionMonth
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class MeseListHandler constructor() : DefaultHandler() {

	private var textBuffer: StringBuilder? = null

    private var mese: PensionMonth? = null
    var mesi: ArrayList<PensionMonth>? = null
	private val tagString = "string"
    private val tagGetListaMesi = "GetListaMesi"

 	private val tagSegnalazione = "segnalazione"

	override fun characters (ch: CharArray?, start: Int, length: Int) {
		super.characters(ch, start, length)
	 	textBuffer?.append(ch, start, length)
	}

	@Throws(SAXException::class)
	override fun endElement (uri: String?, localName: String?, qName: String?) {
		super.endElement(uri, localName, qName)
		// The name is set and the month is added together on the closing tag, so the text is
		// complete before the object enters the list.
		if (localName.equals(tagString, true)) {
			mese?.name = textBuffer.toString()
			mesi?.add(mese!!)
		}

	}

	@Throws(SAXException::class)
	override fun startElement (uri: String?, localName: String?,
							   qName: String?, attributes: Attributes?) {
		super.startElement(uri, localName, qName, attributes)
		textBuffer = StringBuilder()
		if (localName == tagSegnalazione) {
			throw SAXException ()
		} else if (localName == tagString) {
			mese = PensionMonth()
		} else if (localName == tagGetListaMesi) {
			mesi = ArrayList()
		}
	}
}
