/*
 * Reads a service description text from an XML response into a DescrizioneServizio: opening
 * BonusNido creates the object, and closing DescrizioneServizio stores the text buffered since the
 * latest start tag as its descrizione.
 */
package parser

import it.inps.mobile.app.model.DescrizioneServizio

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser used to describe a Response of a Service Description
 */
class ServiceDescriptionParser : DefaultHandler() {

    private var text : StringBuilder? = null
    /**
     * Null until BonusNido opens; a DescrizioneServizio that closes before then is ignored by the
     * safe call.
     */
    var service : DescrizioneServizio? = null

    private val serviceTag = "DescrizioneServizio"
    private val bonusTag = "BonusNido"
    private val rootTag = "Segnalazione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Appended rather than assigned, since SAX may deliver one element's text in several
        // chunks.
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when{
            localName.equals(serviceTag, ignoreCase = true) ->{
                service?.descrizione = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // A fresh buffer per start tag means the description holds only the text that follows its
        // own opening tag.
        text = StringBuilder()
        when{
            // A Segnalazione element aborts parsing with a SAXException.
            localName.equals(rootTag, ignoreCase = true) -> throw SAXException()

            localName.equals(bonusTag, ignoreCase = true) ->{
                service = DescrizioneServizio()
            }
        }
    }

}
