/*
 * SAX handler that extracts a single description from a VerificaVerbaleInvCiv response into a
 * DescrizioneServizio. The object is created when that element opens. Every Descrizione element
 * closing afterwards overwrites its descrizione with the text buffered since the last start tag. A
 * Segnalazione element stops the parse with SAXException.
 */
package pridevio.xml

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DescrizioneServizioHandler : DefaultHandler() {

    /**
     * Null if the response holds no VerificaVerbaleInvCiv element; a Descrizione closing before it
     * is ignored.
     */
    var descrizioneServizio: DescrizioneServizio? = null
    private var buffer: StringBuilder? = null

    private val descrizioneTag          = "Descrizione"
    private val verificaTag             = "VerificaVerbaleInvCiv"
    private val segnalazioneTag         = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        buffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(descrizioneTag, ignoreCase = true)) {
            descrizioneServizio?.descrizione = buffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Resetting here keeps text from earlier sibling elements out of the next value read.
        buffer                  = StringBuilder()

        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(verificaTag, ignoreCase = true)) {
            descrizioneServizio             = DescrizioneServizio()
        }
    }
}
