/*
 * SAX handler that collects AltreProblematicheVO items from XML. A SegnalaUnProblema start tag
 * creates items, and each Problematica start tag creates currentItem. characters accumulates text,
 * and the end tags idProblematica, descrizione and ticonsigliamo copy that text into the matching
 * field. The Problematica end tag appends currentItem to items. Tag names are compared ignoring
 * case.
 */
package app.model2

import it.inps.mobile.app.servizi.segnalaunproblema.model.AltreProblematicheVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OtherProblemsXmlHandler(): DefaultHandler() {
    var items: ArrayList<AltreProblematicheVO>? = null
    private var textBuffer: StringBuilder? = null
    private var currentItem: AltreProblematicheVO? = null

    @Throws(SAXException::class)
    override fun characters(
        ch: CharArray?,
        start: Int,
        length: Int
    ) {
        super.characters(ch, start, length)
        if (textBuffer != null) {
            textBuffer?.append(ch, start, length)
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals("Problematica", true)) {
            if (items != null) {
                // Items are collected only after a SegnalaUnProblema tag has been seen; otherwise
                // items stays null and each finished item is dropped.
                items?.add(currentItem!!)
            }
        } else if (localName.equals("idProblematica", true)) {
            if (currentItem != null) {
                currentItem?.idProblematica = textBuffer.toString()
            }
        } else if (localName.equals("descrizione", true)) {
            if (currentItem != null) {
                currentItem?.descrizione = textBuffer.toString()
            }
        } else if (localName.equals("ticonsigliamo", true)) {
            if (currentItem != null) {
                currentItem?.ticonsigliamo = textBuffer.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // A fresh buffer per start tag keeps leaf values apart, e.g.
        // <idProblematica>7</idProblematica><descrizione>x</descrizione> gives 7 and x, not 7x.
        textBuffer = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            // A Segnalazione tag aborts the parse by throwing to the parser's caller.
            throw SAXException()
        }
        if (localName.equals("SegnalaUnProblema", true)) {
            items = ArrayList<AltreProblematicheVO>()
        } else if (localName.equals("Problematica", true)) {
            currentItem = AltreProblematicheVO()
        }
    }
}
