/*
 * Collects Etichette records from SAX events into etichetten. A start tag resets the text buffer
 * and opens a new record or list, characters gathers text, and end tags copy that text into the
 * open record or append the record to the list.
 */
package app.xml9

import it.inps.mobile.app.servizi.fenvefen.model.Etichette
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EtichetteSaxHandler : DefaultHandler() {

    val rootTag = "Segnalazione"
    val etichetteArrayTag = "ArrayOfEtichette"
    val etichettaTag = "Etichette"
    val linguaTag = "Lingua"
    val nomeLabelTag = "NomeLabel"
    val valoreTag = "Valore"


    /**
     * Starts as an empty list, so it is never null. An ArrayOfEtichette start tag replaces it,
     * dropping anything gathered before.
     */
    var etichetten: ArrayList<Etichette> = ArrayList()
    var etichetta: Etichette? = null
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
            // A Segnalazione element ends parsing with a SAXException that has no message.
            throw SAXException()
        } else if (localName.equals(etichettaTag, true)) {
            etichetta = Etichette()
        } else if (localName.equals(etichetteArrayTag, true)) {
            etichetten = ArrayList()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(etichettaTag, true)) {
            if (etichetta != null) {
                // The list always exists, so every closed Etichette element is kept, even without
                // an enclosing array tag; a record that closes twice would be added twice.
                etichetten.add(etichetta!!)
            }
        } else if (localName.equals(linguaTag, true)) {
            if (etichetta != null) {
                // Stores the raw text since <Lingua> opened, untrimmed; an empty element gives "".
                etichetta!!.lingua = textBuffer?.toString()
            }
        } else if (localName.equals(nomeLabelTag, true)) {
            if (etichetta != null) {
                etichetta!!.nomeLabel = textBuffer?.toString()
            }
        } else if (localName.equals(valoreTag, true)) {
            if (etichetta != null) {
                etichetta!!.valore = textBuffer?.toString()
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
