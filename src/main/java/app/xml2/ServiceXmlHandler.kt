/*
 * SAX handler that fills one DescrizioneServizio while a document is parsed. Element names are
 * matched by localName, ignoring case.
 */
package app.xml2

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ServiceXmlHandler : DefaultHandler() {
    val serviceTag = "DescrizioneServizio"
    val simulatorTag = "SimulatoreRDCPDC"
    val notificationTag = "Segnalazione"
    val treatmentsTag = "GetTrattamentiAssistenziali"

    var textBuffer: StringBuilder? = null

    var service: DescrizioneServizio? = null // Output object

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.appendRange(ch, start, start + length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(serviceTag, true) || localName.equals(treatmentsTag, true)) {
            service?.descrizione = textBuffer.toString()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // The buffer restarts at every start tag. For example, in
        // <DescrizioneServizio>a<b/>c</DescrizioneServizio> the stored text is "c". If no
        // SimulatoreRDCPDC element came first, service is null and the text is dropped.
        textBuffer = StringBuilder()

        if (localName.equals(notificationTag, true)) {
            // A Segnalazione element stops the whole parse.
            throw SAXException()
        }

        if (localName.equals(simulatorTag, true)) {
            service = DescrizioneServizio()
        }
    }
}
