/*
 * Collects one DescrizioneServizio from a SAX parse. Each start tag replaces the text buffer,
 * characters appends to it, and a closing DescrizioneServizio tag copies the buffer into the
 * object created at the latest BralaFen start. A Segnalazione start ends the whole parse by
 * throwing SAXException.
 */
package app.parse

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parses a response into DescrizioneServizio, keeping only the description text that follows a
 * BralaFen element.
 */
class DescrizioneServizioHandler : DefaultHandler() {

    private var textBuffer: StringBuilder? = null

    /**
     * Null until a BralaFen element starts; each later BralaFen replaces it with a fresh object.
     */
    var descrizioneServizio: DescrizioneServizio? = null
        private set

    private val descrizioneTag = "DescrizioneServizio"

    private val bralaFenTag = "BralaFen"

    private val segnalazioneTag = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(descrizioneTag, ignoreCase = true)) {
            // The buffer holds only text seen since the most recent start tag, and the safe call
            // skips the assignment when no BralaFen came first.
            descrizioneServizio?.descrizione = textBuffer.toString()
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

        // A "Segnalazione" element means the server answered with a report instead of the data.
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(bralaFenTag, ignoreCase = true)) {
            descrizioneServizio = DescrizioneServizio()
        }
    }
}
