/*
 * SAX handler that builds a list of ArticoloVO groups from a ListaGruppiOmissisArticolo4 response.
 * The list is created when that element opens, and each WsGruppoOmissisArticolo4 start creates a
 * new item. The item's closing tag appends it after IdentificativoRaggruppamento and Descrizione
 * have been copied from the text buffer. A Segnalazione element aborts parsing with SAXException.
 */
package pridevio.xml

import it.inps.mobile.app.servizi.pridevio.model.ArticoloVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

//Lista degli articoli
class GruppiOmissisArticoloHandler : DefaultHandler() {
    /**
     * Null until the list element opens; without that element, finished groups are not recorded.
     */
    var articoli: ArrayList<ArticoloVO>? = null
    private var articolo: ArticoloVO? = null
    private var buffer: StringBuilder? = null

    private val segnalazioneTag = "Segnalazione"
    private val listaGruppiTag = "ListaGruppiOmissisArticolo4"
    private val gruppoTag = "WsGruppoOmissisArticolo4"
    private val idTag = "IdentificativoRaggruppamento"
    private val descrizioneTag = "Descrizione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        buffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(descrizioneTag, ignoreCase = true)) {
            articolo?.descrizione = buffer.toString()
        }

        if (localName.equals(idTag, ignoreCase = true)) {
            // The group identifier is kept as text in idArticolo.
            articolo?.idArticolo = buffer.toString()
        } else if(localName.equals(gruppoTag, ignoreCase = true))       {
            // Reached only for the group's closing tag, so each group is appended once, with its
            // fields already set.
            articoli?.add(articolo!!)
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        buffer                  = StringBuilder()

        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(listaGruppiTag, ignoreCase = true)) {
            articoli            = ArrayList()
        } else if(localName.equals(gruppoTag, ignoreCase = true)){
            articolo            = ArticoloVO()
        }
    }
}
