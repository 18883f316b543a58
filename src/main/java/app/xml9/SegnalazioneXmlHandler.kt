/*
 * Collects an error report from a SAX stream into one Segnalazione. startElement sets
 * collectingValue, characters saves the text that follows into currentValue, and endElement files
 * that value as codice, descrizione or a message. Closing segnalazione copies codice and
 * descrizione into the result. buildSegnalazione is called after parsing to append the collected
 * messages.
 */
package app.xml9

import it.inps.mobile.app.model.Segnalazione
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SegnalazioneXmlHandler: DefaultHandler() {
    val codiceTag = "codice"
    val descrizioneTag = "descrizione"
    val messaggioTag = "messaggio"
    val segnalazioneTag = "segnalazione"
    val stringTag = "string"
    var collectingValue = false
    var currentValue = ""
    var codice = ""
    var descrizione = ""
    val messaggi: ArrayList<String> = arrayListOf()

    val segnalazione = Segnalazione()

    /**
     * Appends each message on its own line. A descrizione of "Errore" with messages "A" and "B"
     * becomes Errore, A and B on three lines. It changes segnalazione itself, so a second call
     * appends the messages again.
     */
    fun buildSegnalazione() : Segnalazione {
        val stringBuilder = StringBuilder(segnalazione.descrizione)
        messaggi.forEach {
            stringBuilder.append("\n")
            stringBuilder.append(it)
        }
        segnalazione.descrizione = stringBuilder.toString()
        return segnalazione
    }

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Only the first text chunk after a start tag is kept
        if (collectingValue) {
            currentValue = String(ch!!, start, length)
            collectingValue = false
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Cleared here so that whitespace between an end tag and the next start tag is not taken
        // as a value.
        collectingValue = false

        when {
            localName.equals(codiceTag, true) -> codice = currentValue

            localName.equals(descrizioneTag, true) ||
            localName.equals(messaggioTag, true) -> descrizione = currentValue

            localName.equals(stringTag, true) -> messaggi.add(currentValue)

            localName.equals(segnalazioneTag, true) -> {
                segnalazione.codice = codice
                segnalazione.descrizione = descrizione
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        collectingValue = true

        // Reset at each segnalazione so that values from an earlier one do not carry over.
        if (localName.equals(segnalazioneTag, true)) {
            codice = ""
            descrizione = ""
        }
    }
}
