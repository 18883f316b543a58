/*
 * Turns a GetPdfRicevuta or GetPdfRiepilogo response into a ReceiptSummary with SAX. startElement
 * creates the summary on either response tag and clears the text buffer on every tag. endElement
 * stores nome or nomeFile as the name and, when the response tag closes, its buffered text as the
 * PDF content. A Segnalazione element aborts parsing with a SAXException.
 */
package app.xml7

import app.melnefen.model.ReceiptSummary
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RicevutaHandler : DefaultHandler() {
    private val GET_PDF_RICEVUTA_TAG = "GetPdfRicevuta"
    private val GET_PDF_RIEPILOGO_TAG = "GetPdfRiepilogo"
    private val ERROR_TAG = "Segnalazione"
    private val NOME_TAG = "nome"
    private val NOME_FILE_TAG = "nomeFile"
    private var sb: StringBuilder? = null
    private var r: ReceiptSummary? = null

    /**
     * The document read, or null when the response held neither GetPdfRicevuta nor GetPdfRiepilogo.
     */
    val result: ReceiptSummary?
        get() = r
    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // nome and nomeFile both fill the same name, so whichever closes last wins.
        if (localName.equals(NOME_FILE_TAG, true) || localName.equals(NOME_TAG, true)) {
            if (r != null) {
                r?.name = sb.toString()
            }
        } else if (localName.equals(GET_PDF_RICEVUTA_TAG, true) || localName.equals(GET_PDF_RIEPILOGO_TAG, true)) {
            if (r != null) {
                // When the response tag has child elements, this holds only the text gathered
                // since the last child started, not the whole body.
                r?.pdfReceipt = sb.toString()
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     * java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(GET_PDF_RICEVUTA_TAG, true) || localName.equals(GET_PDF_RIEPILOGO_TAG, true)) {
            // A later response tag replaces the summary together with any name already read.
            r = ReceiptSummary()
        }
    }
}
