/*
 * Reads a TerminaDomanda response with SAX into an ApplicationTermination whose outcome is the
 * text of the esito element. The buffer is replaced on every start tag and filled by characters,
 * and endElement copies it when esito closes. A Segnalazione element stops the parse with a
 * SAXException, and the result stays null until a TerminaDomanda element starts.
 */
package app.xml7

import app.melnefen.model.ApplicationTermination
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class TerminaDomandaHandler : DefaultHandler() {
    private val TERMINA_DOMANDA_TAG = "TerminaDomanda"
    private val ERROR_TAG = "Segnalazione"
    private val ESITO_TAG = "esito"
    private var sb: StringBuilder? = null
    private var r: ApplicationTermination? = null

    /** The outcome read from the response, null when it held no TerminaDomanda. */
    val result: ApplicationTermination? get() = r
    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        sb?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(ESITO_TAG, true)) {
            if (r != null) {
                // An esito that appears before TerminaDomanda is ignored, because no result exists
                // yet.
                r?.outcome = sb.toString()
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        sb = StringBuilder()
        if (localName.equals(ERROR_TAG, true)) {
            throw SAXException()
        } else if (localName.equals(TERMINA_DOMANDA_TAG, true)) {
            r = ApplicationTermination()
        }
    }
}
