package app.base

import it.inps.mobile.app.model.Segnalazione
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Small SAX handler that extracts the structured error report.
 */
class ResponseXmlHandler : DefaultHandler() {
    val codeTag = "codice"
    val descriptionTag = "descrizione"
    val messageTag = "messaggio"
    val answerTag = "risposta"
    val reportTag = "segnalazione"

    val report = Segnalazione()
    /** The same report under the name some screens read it by. */
    val segnalazione: Segnalazione get() = report

    var expectingText = false
    /** True from the first text chunk of an element to its end, while SAX may split the text. */
    private var textStarted = false
    var currentText: String = ""
        private set
    var code: String = ""
        private set
    var description: String = ""
        private set

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        this.expectingText = true
        this.textStarted = false

        when {
            // Opening a report resets code and description, so values from an earlier report are
            // not carried over. Tag names are matched ignoring case.
            localName.equals(reportTag, true) -> {
                code = ""
                description = ""
            }

            localName == answerTag -> {
            }
        }

    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        expectingText = false
        textStarted = false

        when {
            localName.equals(codeTag, true) -> {
                code = currentText
            }
            // Both descrizione and messaggio set description, and whichever closes later wins.
            localName.equals(descriptionTag, true) || localName.equals(messageTag, true) -> {
                description = currentText
            }
            // Values are copied only when the report closes. With several reports, the last one
            // wins.
            localName.equals(reportTag, true) -> {
                report.codice = code
                report.descrizione = description
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(arr: CharArray?, start: Int, length: Int) {
        super.characters(arr, start, length)
        // The first text chunk after an opening tag starts the text; if SAX splits the text,
        // the later pieces are appended to it.
        if (this.textStarted) this.currentText += String(arr!!, start, length)
        if (this.expectingText) {
            this.currentText = String(arr!!, start, length)
            this.expectingText = false
            this.textStarted = true
        }
    }
}
