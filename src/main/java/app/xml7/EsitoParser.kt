/*
 * Fills one ApplicationSubmission. startElement clears the text buffer and creates the result when
 * ConfermaDomanda opens, and characters appends text. endElement writes the buffered text into the
 * field named by the closing tag. Matching is case-insensitive on localName, so the parser must be
 * namespace-aware.
 */
package app.xml7

import app.melnefen.model.ApplicationSubmission
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the outcome of the application's submission (ConfermaDomanda). A Segnalazione element aborts the parse.
 */
class EsitoParser : DefaultHandler() {
    private val ROOT_TAG = "ConfermaDomanda"
    private val ERROR_TAG = "Segnalazione"
    private val ESITO_TAG = "esito"
    private val IDDOMANDA_TAG = "idDomanda"
    private val DIMENSIONEMASSIMAALLEGATO_TAG = "dimensioneMassimaAllegato"
    private val NUMEROMASSIMOALLEGATI_TAG = "numeroMassimoAllegati"
    private val MESSAGGIOPOSTCONFERMA_TAG = "messaggioPostConferma"
    private val MESSAGGIOALLEGATI_TAG = "messaggioAllegati"
    private val MESSAGGIOPDF_TAG = "messaggioPdf"
    private val PDFDISPONIBILI_TAG = "pdfDisponibili"
    private var sb: StringBuilder? = null
    /**
     * Stays null until ConfermaDomanda opens, so the null-safe writes drop every field tag that
     * closes before it.
     */
    private var r: ApplicationSubmission? = null

    /**
     * What was read, or null when the response held no ConfermaDomanda.
     */
    val domanda: ApplicationSubmission?
        get() = r

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // A fresh buffer per start tag leaves a closing leaf holding only its own text.
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            // The SAXException carries no message and ends the parse; domanda then keeps whatever
            // was read before it.
            throw SAXException()
        } else if (localName.equals(ROOT_TAG, true)) {
            r = ApplicationSubmission()
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Tags are matched wherever they sit under the root, so a tag that appears twice keeps the
        // value of its last occurrence. Every value is kept as raw text, numbers included: a
        // numeroMassimoAllegati of 3 is stored as the string 3.
        when {
            localName.equals(ESITO_TAG, true) -> r?.outcome = sb.toString()
            localName.equals(IDDOMANDA_TAG, true) -> r?.applicationId = sb.toString()
            localName.equals(DIMENSIONEMASSIMAALLEGATO_TAG, true) -> r?.maxAttachmentSize = sb.toString()
            localName.equals(NUMEROMASSIMOALLEGATI_TAG, true) -> r?.maxAttachments = sb.toString()
            localName.equals(MESSAGGIOPOSTCONFERMA_TAG, true) -> r?.postConfirmMessage = sb.toString()
            localName.equals(MESSAGGIOALLEGATI_TAG, true) -> r?.attachMessage = sb.toString()
            localName.equals(MESSAGGIOPDF_TAG, true) -> r?.pdfMessage = sb.toString()
            localName.equals(PDFDISPONIBILI_TAG, true) -> r?.pdfAvailable = sb.toString()
        }
    }
}
