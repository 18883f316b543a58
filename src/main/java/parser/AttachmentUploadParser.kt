/*
 * Reads the outcome of an attachment upload into a CaricaDatiAllegatoVO: opening
 * CaricaDatiAllegato creates the result, and closing Esito stores the buffered text as its esito.
 */
package parser

import app.model.domande.CaricaDatiAllegatoVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser used to describe a Response of an attachment upload
 */
class AttachmentUploadParser :DefaultHandler(){
    /**
     * Holds the characters received since the latest start tag.
     */
    private var text : StringBuilder? = null
    var result : CaricaDatiAllegatoVO? = null
    val rootTag = "Segnalazione"
    private val uploadTag = "CaricaDatiAllegato"
    private val outcomeTag = "Esito"


    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        when{
            localName.equals(outcomeTag, ignoreCase = true) ->{
                // Because of the non-null assertion, an Esito that arrives before any
                // CaricaDatiAllegato throws instead of being ignored.
                result!!.esito=text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when{
            // Meeting Segnalazione aborts parsing with a SAXException.
            localName.equals(rootTag, ignoreCase = true) -> throw SAXException()

            localName.equals(uploadTag, ignoreCase = true)->{
                result = CaricaDatiAllegatoVO()
            }
        }
    }
}
