/*
 * Reads a service description from a SAX stream: each element start resets the text buffer,
 * characters fill it, and the end of a title or warning element copies it into titolo or
 * descrizione of the DescrizioneServizio made when the root element starts. An alert element
 * aborts parsing with a SAXException.
 */
package app.xml8

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/** Handler usato per recuperare la descrizione di un certo servizio */
internal class DescrizioneServizioHandler : DefaultHandler() {
    private val titleTag = "titolo"
    private val warningTag = "avvertenza"
    private val rootTag = "EsitoDomandePensione"
    private val alertTag = "Segnalazione"

    var servizio: DescrizioneServizio? = null
    var text: StringBuilder? = null

    @Throws(SAXException::class)
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(titleTag, true))
            // Before the root element starts, servizio is null and the text is dropped.
            servizio?.apply{titolo=text.toString()}
        else if (localName.equals(warningTag, true))
            servizio?.apply{descrizione=text.toString()}
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // The buffer is reset at every start, so title and warning are read as leaf elements; for
        // <titolo>Pensione</titolo>, titolo becomes Pensione.
        text= StringBuilder()
        // una segnalazione interrompe il parsing
        if (localName.equals(alertTag, true))
            throw SAXException()
        else if (localName.equals(rootTag, true))
            servizio= DescrizioneServizio()
    }
}
