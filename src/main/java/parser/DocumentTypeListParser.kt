/*
 * Builds a list of TipologiaDocumentoVO entries, each with a code and a description, from a
 * document-type list response. Opening GetListaTipoDocumento creates the list, and each opening
 * TipoAllegato starts a new entry. Closing Codice and Descrizione copy the buffered text into that
 * entry, and closing TipoAllegato appends it. Callers read documentTypes after parsing.
 */
package parser

import app.model.domande.TipologiaDocumentoVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentTypeListParser : DefaultHandler(){

    /**
     * Holds the text gathered since the latest start tag.
     */
    private var text : StringBuilder? = null
    var documentType : TipologiaDocumentoVO? = null
    var documentTypes : ArrayList<TipologiaDocumentoVO>? = null

    private val rootTag = "Segnalazione"
    private val listTag = "GetListaTipoDocumento"
    private val typeTag = "TipoAllegato"
    private val codeTag = "Codice"
    private val descriptionTag = "Descrizione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        when{
            localName.equals(codeTag, ignoreCase = true) ->{
                // Because of the non-null assertion, a Codice or Descrizione that appears before
                // any TipoAllegato has opened throws instead of being skipped.
                documentType!!.codice = text.toString()
            }

            localName.equals(descriptionTag, ignoreCase = true) ->{
                documentType!!.descrizione = text.toString()
            }

            localName.equals(typeTag, ignoreCase = true)->{
                // If GetListaTipoDocumento never opened, documentTypes is null and the entry is
                // not added.
                documentTypes?.add(documentType!!)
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

            localName.equals(listTag, ignoreCase = true)->{
                documentTypes = ArrayList()
            }

            localName.equals(typeTag, ignoreCase = true) ->{
                documentType = TipologiaDocumentoVO()
            }
        }
    }
}
