/*
 * SAX handler that turns a list of invalidity categories into CategoriaInvaliditaVO objects
 * collected in categorie. startElement resets the text buffer and opens either the list or a new
 * item. characters accumulates text, and endElement copies the buffered text into the current item
 * or appends the finished item to the list. A Segnalazione element aborts parsing by throwing
 * SAXException, so categorie should be read only after a parse that completed.
 */
package pridevio.xml

import it.inps.mobile.app.servizi.pridevio.model.CategoriaInvaliditaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

// Categorie di invalidità

class CategorieInvaliditaHandler : DefaultHandler() {

    /**
     * Stays null until a ListaCategorie start tag is seen; read it once parsing has finished.
     */
    var categorie: ArrayList<CategoriaInvaliditaVO>? = null
    private var categoria: CategoriaInvaliditaVO? = null
    /**
     * Replaced at every start tag, so at an end tag it holds only the text since the most recent
     * start tag.
     */
    private var buffer: StringBuilder? = null

    private val segnalazioneTag = "Segnalazione"
    private val listaTag        = "ListaCategorie"
    private val categoriaTag    = "WsCategoriaInvalidita"
    private val idTag           = "IdentificativoDbIntegrato"
    private val codiceTag       = "Codice"
    private val descrizioneTag  = "Descrizione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        // SAX may deliver one text node in several chunks, so text is appended rather than
        // assigned.
        buffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(descrizioneTag, ignoreCase = true)) {
            categoria?.descrizione      = buffer.toString()
        }

        if (localName.equals(idTag, ignoreCase = true)) {
            categoria?.idCategoria      = buffer.toString()
        }

        if (localName.equals(codiceTag, ignoreCase = true)) {
            categoria?.codice           = buffer.toString()
        } else if(localName.equals(categoriaTag, ignoreCase = true))       {
            // Adding on the closing tag means Descrizione, IdentificativoDbIntegrato and Codice
            // have already been filled in for this item.
            categorie?.add(categoria!!)
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        buffer                  = StringBuilder()

        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(listaTag, ignoreCase = true)) {
            // A second list element would replace the list and drop the categories collected so
            // far.
            categorie           = ArrayList()
        } else if(localName.equals(categoriaTag, ignoreCase = true)){
            categoria           = CategoriaInvaliditaVO()
        }
    }
}
