/*
 * Extracts the outcome of a data-validation response into a ValidazioniVO as a SAX handler.
 * Opening ValidaDati creates the object, and closing Esito stores the text buffered since the
 * latest start tag. Readers get the object through validation or through its read-only alias
 * result.
 */
package parser

import app.model.domande.ValidazioniVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser used to describe a Response of a data validation
 */
class DataValidationParser :DefaultHandler(){
    private var text : StringBuilder? = null
    /**
     * Null until ValidaDati opens; an Esito seen before then is ignored by the safe call.
     */
    var validation : ValidazioniVO? = null

    /** The validation outcome, as the attachment form reads it. */
    val result: ValidazioniVO? get() = validation

    private val validateTag = "ValidaDati"
    private val rootTag = "Segnalazione"
    private val lowercaseRootTag = "segnalazione"
    private val resultTag = "Esito"

    /**
     * Text may arrive in several chunks for one element, so each chunk is appended to the buffer.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        when{
            localName.equals(resultTag, ignoreCase = true) ->{
                validation?.esito = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Each start tag begins a fresh buffer, so Esito's value contains only its own text.
        text = StringBuilder()
        when{
            // A Segnalazione element, in any letter case, aborts parsing with a SAXException.
            localName.equals(rootTag, ignoreCase = true) -> throw SAXException()
            localName.equals(lowercaseRootTag, ignoreCase = true) -> throw SAXException()
            localName.equals(validateTag, ignoreCase = true)->{
                validation = ValidazioniVO()
            }
        }
    }
}
