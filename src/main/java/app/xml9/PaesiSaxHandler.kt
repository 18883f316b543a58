/*
 * Reads PaesiIBANEsteri elements from a SAX stream into Paese objects collected in paesi. The list
 * is created when ArrayOfPaesiIBANEsteri opens and stays null otherwise. Start tags reset the
 * shared text buffer, characters fills it, and end tags store the text in the current Paese or add
 * the finished Paese to the list.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Paese
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PaesiSaxHandler : DefaultHandler() {

    val rootTag = "Segnalazione"
    val arrayTag = "ArrayOfPaesiIBANEsteri"
    /**
     * The item tag is PaesiIBANEsteri, while Paese below is one of its text fields. Matching
     * ignores case, so Id also matches ID or id.
     */
    val paesiTag = "PaesiIBANEsteri"
    val idTag = "Id"
    val paeseTag = "Paese"
    val siglaPaeseTag = "SiglaPaese"


    var paesi: ArrayList<Paese>? = null
    var paese: Paese? = null
    var textBuffer: StringBuilder? = null

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        if (localName.equals(rootTag, true)) {
            // A Segnalazione element stops parsing with a SAXException that has no message.
            throw SAXException()
        } else if (localName.equals(paesiTag, true)) {
            paese = Paese()
        } else if (localName.equals(arrayTag, true)) {
            paesi = ArrayList()
        }
    }


    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(paesiTag, true)) {
            if (paese != null && paesi != null) {
                // A Paese that closes before the array has opened is not kept; the object is added
                // by reference.
                paesi?.add(paese!!)
            }
        } else if (localName.equals(idTag, true)) {
            if (paese != null) {
                paese!!.id = textBuffer?.toString()
            }
        } else if (localName.equals(paeseTag, true)) {
            if (paese != null) {
                paese!!.paese = textBuffer?.toString()
            }
        } else if (localName.equals(siglaPaeseTag, true)) {
            if (paese != null) {
                paese!!.siglaPaese = textBuffer?.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (textBuffer != null) {
            textBuffer!!.append(ch, start, length)
        }
    }
}
