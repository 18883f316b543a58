/*
 * Fills one DescrizioneServizio. startElement clears the text buffer and creates the result when
 * GetDescrizione opens, characters appends text, and endElement stores titolo and descrizione.
 * Tags are compared case-insensitively on localName, so the parser must be namespace-aware.
 */
package app.xml7

import it.inps.mobile.app.model.DescrizioneServizio
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the birth-benefit service description (GetDescrizione): its titolo and descrizione. A
 * Segnalazione element aborts the parse.
 */
class ServiceDescriptionHandler : DefaultHandler() {
    private val ROOT_TAG = "GetDescrizione"
    private val TITOLO_TAG = "titolo"
    private val DESCRIZIONE_TAG = "descrizione"
    private val ERROR_TAG = "Segnalazione"
    private var sb: StringBuilder? = null
    private var r: DescrizioneServizio? = null

    /**
     * The description read, or null when the response held no GetDescrizione.
     */
    val serviceDescription: DescrizioneServizio?
        get() = r

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // A new buffer per start tag means only leaf text survives to the closing tag.
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(ROOT_TAG, true)) {
            r = DescrizioneServizio()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags that close before GetDescrizione opens are dropped; a repeated titolo or
        // descrizione overwrites the earlier value.
        when {
            localName.equals(TITOLO_TAG, true) -> r?.titolo = sb.toString()
            localName.equals(DESCRIZIONE_TAG, true) -> r?.descrizione = sb.toString()
        }
    }
}
