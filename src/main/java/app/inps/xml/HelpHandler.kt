/*
 * Builds a HelpPage from a SAX stream: the root element creates the page, every element start
 * clears the text buffer, character data collects in it, and closing the help element copies the
 * buffer into the page text. An error-report element stops the parse with a SAXException, and
 * helpResult keeps whatever was already set.
 */
package app.inps.xml

import app.payment2.HelpPage
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class HelpHandler : DefaultHandler() {
    /**
     * Stays null until the root element opens, so help text that closes before the root is dropped
     * by the safe call.
     */
    var helpResult: HelpPage? = null
    // The page under the name HomeFragment2 reads.
    val result: HelpPage? get() = helpResult
    private val rootTag = "pagamentirrr"
    private val helpTag = "aiuto"
    private val helpTagTitle = "Aiuto"
    private val reportTag = "Segnalazione"
    private var buffer: StringBuilder? = null

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (buffer != null) buffer!!.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        // Compared case-sensitively, unlike the other tags; the buffer holds only the text since
        // the latest element start.
        if (localName == helpTag) {
            helpResult?.apply {
                text = buffer.toString()
            }
        }
        else if (localName.equals(helpTagTitle, ignoreCase = true)) {
            // no data is taken from the title element
        }
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String, localName: String, qName: String, attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        buffer = StringBuilder()

        when {
            localName.equals(reportTag, ignoreCase = true) -> {
                //throw the error page during parsing
                throw SAXException()
            }

            localName.equals(rootTag, ignoreCase = true) -> {
                helpResult = HelpPage()
            }
        }
    }
}
