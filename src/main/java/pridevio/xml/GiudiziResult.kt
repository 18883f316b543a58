/*
 * A SAX handler in which a start tag resets the text buffer and opens either the list or a new
 * GiudizioVO. Each end tag copies the buffer into the current record's field, and the record is
 * appended when its own WsGiudizio element closes.
 */
package pridevio.xml

import it.inps.mobile.app.servizi.pridevio.model.GiudizioVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

// Giudizi medico-legali (sgw_ver_inv_civ_metodo_get_giudizio)
class GiudiziResult : DefaultHandler() {

    /**
     * Null until a ListaGiudizi element starts.
     */
    var giudizi: ArrayList<GiudizioVO>? = null
    private var giudizio: GiudizioVO? = null
    /**
     * Null before the first start tag, so any text arriving earlier is dropped by the safe call in
     * characters().
     */
    private var buffer: StringBuilder? = null

    private val segnalazioneTag = "Segnalazione"
    private val listaTag        = "ListaGiudizi"
    private val giudizioTag     = "WsGiudizio"
    private val idTag           = "IdentificativoDbIntegrato"
    private val codiceTag       = "Codice"
    private val descrizioneTag  = "Descrizione"

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        buffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            // Matching is case-insensitive, so Descrizione and DESCRIZIONE fill the same field.
            localName.equals(descrizioneTag, ignoreCase = true) -> giudizio?.descrizione = buffer.toString()
            localName.equals(idTag, ignoreCase = true) -> giudizio?.idGiudizio = buffer.toString()
            localName.equals(codiceTag, ignoreCase = true) -> giudizio?.codice = buffer.toString()
            // Appended only when ListaGiudizi has already opened the list; otherwise giudizi?.add
            // does nothing and the record is lost.
            localName.equals(giudizioTag, ignoreCase = true) -> giudizio?.let { giudizi?.add(it) }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        buffer = StringBuilder()
        // Any Segnalazione ends the parse with a message-less SAXException, which the caller's
        // parse call throws.
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        } else if (localName.equals(listaTag, ignoreCase = true)) {
            giudizi = ArrayList()
        } else if (localName.equals(giudizioTag, ignoreCase = true)) {
            giudizio = GiudizioVO()
        }
    }
}
