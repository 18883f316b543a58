/*
 * Turns a GetComuni response into a list of ComuneVO, one per Luogo element, each holding the text
 * of its CodiceCatastale and Descrizione. startElement creates the list and each item, and
 * endElement fills the current item from the buffered text and appends it when its Luogo closes.
 */
package ape.parsing

import torlania.ComuneVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class MunicipalityHandler : DefaultHandler()  {

    var textBuffer: StringBuilder? = null
    var municipality: ComuneVO? = null
    var municipalities: ArrayList<ComuneVO>? = null

    private val errorTag: String = "Segnalazione"
    private val getComuniTag: String = "GetComuni"
    private val luogoTag: String = "Luogo"
    private val codiceCatastaleTag: String = "CodiceCatastale"
    private val descrizioneTag: String = "Descrizione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(luogoTag, true)) {
            // If GetComuni never started, the list is null and the item is dropped; otherwise the
            // ComuneVO created at this Luogo's start is added, even when its code or description
            // never arrived.
            municipalities?.add(municipality!!)
        } else if (localName.equals(codiceCatastaleTag, true)) {
            municipality?.code = textBuffer.toString()
        } else if (localName.equals(descrizioneTag, true)) {
            municipality?.description = textBuffer.toString()
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(errorTag, true)) {
            throw SAXException()
        }
        if (localName.equals(getComuniTag, true)) {
            municipalities = ArrayList()
        } else if (localName.equals(luogoTag, true)) {
            municipality = ComuneVO()
        }
    }
}
