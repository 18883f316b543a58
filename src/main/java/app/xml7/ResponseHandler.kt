/*
 * Fills one PrivacyNotice. startElement clears the text buffer and creates the notice when
 * GetInformativa opens, characters appends text, and endElement stores the text of
 * testoInformativa. Tags are compared case-insensitively on localName, so the parser must be
 * namespace-aware.
 */
package app.xml7

import app.melnefen.model.PrivacyNotice
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the privacy notice (GetInformativa). A Segnalazione element aborts the parse.
 */
class ResponseHandler : DefaultHandler() {
    private val ROOT_TAG = "GetInformativa"
    private val ERROR_TAG = "Segnalazione"
    private val TESTOINFORMATIVA_TAG = "testoInformativa"
    private var sb: StringBuilder? = null
    private var r: PrivacyNotice? = null

    /**
     * What was read, or null when the response held no GetInformativa.
     */
    val privacyNotice: PrivacyNotice?
        get() = r

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // The buffer restarts at every start tag, so testoInformativa must be a leaf for its full
        // text to be kept.
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(ROOT_TAG, true)) {
            r = PrivacyNotice()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Before GetInformativa opens, the notice is null and the text is dropped.
            localName.equals(TESTOINFORMATIVA_TAG, true) -> r?.noticeText = sb.toString()
        }
    }
}
