/*
 * Builds the Mittente list from a SAX reply: startElement opens a Mittente and a fresh text
 * buffer, and endElement copies the Id and Descrizione text into it and appends it to items when
 * its wrapper closes. A Segnalazione element ends parsing with a SAXException, so items then holds
 * only the senders already closed.
 */
package app.ticket

import app.model3.Mittente
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds one Mittente per MittenteRichiesta. An Id or Descrizione before the first MittenteRichiesta
 * is dropped because currentItem is still null.
 */
class RequestSenderHandler : DefaultHandler() {

    private val senderTag = "MittenteRichiesta"

    private val idTag = "Id"
    private val descriptionTag = "Descrizione"
    private val segnalazioneTag = "Segnalazione"

    val items = ArrayList<Mittente>()

    private var currentItem: Mittente? = null

    private var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Text can arrive in several calls for one element, so the pieces are appended; the text
        // is not trimmed.
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        if (localName.equals(senderTag, true) && currentItem != null) {
            items.add(currentItem!!)
        } else if (localName.equals(idTag, true)) {
            // After a MittenteRichiesta closes, currentItem still points at it, so a later Id
            // outside any wrapper would change the sender already added.
            currentItem?.id = textBuffer.toString()
        } else if (localName.equals(descriptionTag, true)) {
            currentItem?.descrizione = textBuffer.toString()
        }

    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()

        // A Segnalazione element aborts the parsing
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(senderTag, true)) {
            currentItem = Mittente()
        }
    }

}
