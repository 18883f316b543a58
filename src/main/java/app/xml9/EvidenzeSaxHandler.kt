/*
 * Turns Evidenza elements in a SAX stream into Evidenza objects, each carrying the text of its
 * TipoEvidenza child. Each object is appended to evidenze when its Evidenza tag closes, and no
 * enclosing list tag is needed.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Evidenza
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EvidenzeSaxHandler : DefaultHandler() {

    val rootTag = "Segnalazione"
    val evidenzaTag = "Evidenza"
    val tipoEvidenzaTag = "TipoEvidenza"


    /**
     * Created once with the handler and never reset, so parsing twice with the same instance
     * appends to the same list.
     */
    val evidenze: ArrayList<Evidenza> = ArrayList()
    var evidenza: Evidenza? = null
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
            // Any Segnalazione element stops the parse with a SAXException.
            throw SAXException()
        } else if (localName.equals(evidenzaTag, true)) {
            evidenza = Evidenza()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(tipoEvidenzaTag, true)) {
            if (evidenza != null) {
                // The text is the raw content since <TipoEvidenza> opened, not trimmed; an empty
                // element gives "".
                evidenza!!.tipoEvidenza = textBuffer?.toString()
            }
        } else if (localName.equals(evidenzaTag, true)) {
            if (evidenza != null) {
                evidenze.add(evidenza!!)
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
