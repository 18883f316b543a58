/*
 * SAX handler that builds a list of ProblematicaVO from XML. items starts on SegnalaUnProblema and
 * each Problematica opens a new currentItem. When id, descrizione or endpoint closes, the text
 * gathered by characters since the last start tag is stored in that field. Closing Problematica
 * appends the item. Names match case-insensitively, and Segnalazione aborts the parse.
 */
package app.model2

import it.inps.mobile.app.servizi.segnalaunproblema.model.ProblematicaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ProblemsXmlHandler(): DefaultHandler() {
    var items: ArrayList<ProblematicaVO>? = null
    private var textBuffer: StringBuilder? = null
    private var currentItem: ProblematicaVO? = null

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
                // Each Problematica start tag creates a new object, so the appended items are
                // distinct; the !! relies on that start tag coming before this end tag.
                items?.add(currentItem!!)
            }
        } else if (localName.equals("id", true)) {
            if (currentItem != null) {
                currentItem?.id = textBuffer.toString()
            }
        } else if (localName.equals("descrizione", true)) {
            if (currentItem != null) {
                currentItem?.descrizione = textBuffer.toString()
            }
        } else if (localName.equals("endpoint", true)) {
            if (currentItem != null) {
                currentItem?.endpoint = textBuffer.toString()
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
        textBuffer = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        }
        if (localName.equals("SegnalaUnProblema", true)) {
            // A further SegnalaUnProblema tag replaces items with an empty list, discarding what
            // was collected.
            items = ArrayList<ProblematicaVO>()
        } else if (localName.equals("Problematica", true)) {
            currentItem = ProblematicaVO()
        }
    }
}
