/*
 * Turns a list of nursery texts from an XML response into DocumentoVO objects. Opening
 * ArrayOfTipoTestiNido creates the list, and each opening TipoTestiNido starts a new entry. At the
 * closing Testo and TipoTesto tags the buffered text goes into the entry's codice and descrizione,
 * and closing TipoTestiNido appends the entry. Progressivo and IdTesto are matched but leave the
 * entry unchanged, and callers read nurseryTexts after parsing.
 */
package parser


import app.model.domande.DocumentoVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Parser used to describe a Response of a list of nursery texts
 */
class NurseryTextsParser :DefaultHandler(){
    /**
     * Reset at each start tag, so at a leaf's end tag it holds just that leaf's content.
     */
    private var text : StringBuilder? = null
    var nurseryText : DocumentoVO? = null
    var nurseryTexts : ArrayList<DocumentoVO>? = null

    private val rootTag = "Segnalazione"
    private val listTag = "ArrayOfTipoTestiNido"
    private val itemTag = "TipoTestiNido"
    private val progressiveTag = "Progressivo"
    private val textIdTag = "IdTesto"
    private val textTag = "Testo"
    private val textTypeTag = "TipoTesto"

    /**
     * Appends each chunk, since SAX may split one element's text across several calls.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        when{
            // the value is read but not stored
            localName.equals(progressiveTag, ignoreCase = true) ->{
                if(nurseryText != null){
                    text.toString().toIntOrNull()
                }
            }

            localName.equals(textIdTag, ignoreCase = true)->{
                if(nurseryText != null){
                    text.toString().toIntOrNull()
                }
            }

            // Testo's content goes into codice, while TipoTesto's content goes into descrizione in
            // the next branch.
            localName.equals(textTag, ignoreCase = true) ->{
                nurseryText?.codice = text.toString()
            }

            localName.equals(textTypeTag, ignoreCase = true) ->{
                nurseryText?.descrizione = text.toString()
            }

            localName.equals(itemTag, ignoreCase = true) ->{
                // A TipoTestiNido that closes before any has opened throws on the non-null
                // assertion; one that closes before the list opened is not added.
                nurseryTexts?.add(nurseryText!!)
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?,
                              attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when{
            // A Segnalazione element aborts parsing with a SAXException.
            localName.equals(rootTag, ignoreCase = true) -> throw SAXException()

            localName.equals(itemTag, ignoreCase = true)->{
                nurseryText = DocumentoVO()
            }

            localName.equals(listTag, ignoreCase = true) ->{
                nurseryTexts = ArrayList()
            }
        }
    }
}
