/*
 * Builds a DownloadResult from a SAX receipt stream. The response element creates the result, the
 * return element starts a string list, each string element adds its trimmed text and the PDF
 * element keeps its trimmed text. Both are copied into the result only when the root element
 * closes, so a receipt without a response element leaves receipt null.
 */
package app.inps.xml

import app.payment2.DownloadResult
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PaymentReceiptHandler : DefaultHandler() {

    var receipt: DownloadResult? = null
    private val rootTag = "RicevutaPagamento"

    private val pdfTag = "filePDF"
    /**
     * Stays empty when no PDF element appears, so dataPdf is then set to an empty string.
     */
    private var pdfContent = ""

    private var buffer: StringBuilder? = null
    private val stringTag = "string"

    private val returnTag = "Ritorno"
    private var stringList: ArrayList<String?>? = null
    private val responseTag = "risposta"
    private val reportTag = "segnalazione"


    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (buffer != null) buffer!!.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        if (localName.equals(returnTag, ignoreCase = true)) {

        } else if (localName.equals(stringTag, ignoreCase = true)) {
            stringList?.apply {
                // The trim drops leading and trailing characters whose code is at most the space
                // code, so a text of newline, two spaces, abc, newline becomes abc.
                add(buffer.toString().trim { it <= ' ' })
            }
        } else if (localName.equals(pdfTag, ignoreCase = true)) {
            pdfContent = buffer.toString().trim { it <= ' ' }
        } else if (localName == rootTag) {
            receipt?.apply {
                dataPdf = pdfContent
            }
            receipt?.apply {
                returnList = stringList
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String, localName: String, qName: String, attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        buffer = StringBuilder()

        if (localName.equals(rootTag, ignoreCase = true)) {

        } else if (localName.equals(returnTag, ignoreCase = true)) {
            stringList = ArrayList()
        } else if (localName.equals(responseTag, ignoreCase = true)) {
            receipt = DownloadResult()
        } else if (localName.equals(reportTag, ignoreCase = true)) {
            //throw the error page during parsing
            throw SAXException()
        }
    }
}
