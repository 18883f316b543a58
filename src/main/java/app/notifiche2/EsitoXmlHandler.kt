/*
 * Collects a single Esito, with its Codice and Descrizione, from SAX callbacks sent by an XML
 * parser. startElement opens a fresh text buffer for every element and creates the Esito.
 * characters appends text to that buffer, and endElement copies the buffered text into the field
 * named by the closing tag. After parsing, the result is read through esito.
 */
package app.notifiche2

import it.inps.mobile.app.servizi.gestionenotificheinps.model.Esito
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EsitoXmlHandler : DefaultHandler() {

    /**
     * A new Esito replaces this one at each Esito start, so when there are several Esito elements
     * the last one wins. A Codice or Descrizione met before any Esito start is dropped by the safe
     * calls.
     */
    private var currentEsito: Esito? = null

    /** The Esito read from the document: null until an Esito element starts. */
    val esito: Esito? get() = currentEsito

    private var textBuffer: StringBuilder? = null

    private val rootTag = "Segnalazione"

    private val esitoTag = "Esito"

    private val codiceTag = "Codice"

    private val descrizioneTag = "Descrizione"

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // Parsing stops as soon as a Segnalazione element is met
            localName.equals(rootTag, true) -> throw SAXException()
            localName.equals(esitoTag, true) -> currentEsito = Esito()
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(codiceTag, true) -> currentEsito?.Codice =
                textBuffer?.toString()
            localName.equals(descrizioneTag, true) -> currentEsito?.Descrizione =
                textBuffer?.toString()
        }
    }
}
