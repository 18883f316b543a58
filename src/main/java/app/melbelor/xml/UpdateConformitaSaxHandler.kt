/*
 * Reads the Codice and Descrizione texts of an UpdateConformita element into an UpdateConformita
 * object. The object is created when that element opens, a new buffer collects the characters of
 * each element, and endElement stores the buffer into the field whose name matches, ignoring case.
 * A Segnalazione element ends the parse by throwing a SAXException.
 */
package app.melbelor.xml

import it.inps.mobile.app.servizi.sportellotelematico.model.UpdateConformita
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class UpdateConformitaSaxHandler  : DefaultHandler() {

    /**
     * Created in startElement; the handler exposes no getter for it.
     */
    private lateinit var updateConformita: UpdateConformita

    private val rootTag = "Segnalazione"
    private val updateConformitaTag = "UpdateConformita"
    private var textBuffer : StringBuilder? = null
    private val codiceTag = "Codice"
    private val descrizioneTag = "Descrizione"


    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        textBuffer?.let { buffer ->
            buffer.append(ch, start, length)
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        localName?.let {
            if (it.equals(codiceTag, ignoreCase = true)) {
                // Holds only the text since the Codice start tag, because startElement replaces
                // the buffer.
                updateConformita.codice = textBuffer?.toString()
            }
            else if (it.equals(descrizioneTag, ignoreCase = true)) {
                updateConformita.descrizione = textBuffer?.toString()
            }
        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)

        textBuffer = StringBuilder()

        localName?.let {
            // Parsing stops as soon as a Segnalazione element is met.
            if (it.equals(rootTag, ignoreCase = true))
                // Thrown without a message, so callers can't tell this stop apart from other parse
                // errors by its text.
                throw SAXException()
            else if (it.equals(updateConformitaTag, ignoreCase = true))
                updateConformita = UpdateConformita()
        }
    }
}
