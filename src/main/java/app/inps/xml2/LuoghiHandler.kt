/*
 * Parses a response holding one of four list elements into a list of LuogoVO, each Videata giving
 * one entry with a code and a descrizione. startElement clears the buffer and creates the list or
 * the entry. characters fills the buffer, and endElement stores the text and adds the entry when
 * its Videata closes. A Segnalazione element aborts the parse with a SAXException.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.LuogoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class LuoghiHandler : DefaultHandler() {
    var luoghi: ArrayList<LuogoVO>? = null
    var luogo:   LuogoVO? = null

    var text: StringBuilder? = null

    private val tagSegnalazione: String = "Segnalazione"
    private val tagListaComuni: String = "ListaComuni"
    private val tagListaProvince: String = "ListaProvince"
    private val tagListaStatiEsteri: String = "ListaStatiEsteri"
    private val tagCapByComune: String = "CapByComune"
    private val tagVideata: String = "Videata"
    private val tagCodice: String = "codice"
    private val tagSiglaProvincia: String = "sigla_provincia"
    private val tagDescrizione: String = "descrizione"
    private val tagDescrProvincia: String = "descr_provincia"
    private val tagCap: String = "cap"


    override fun characters(ac: CharArray, i: Int, j: Int) {
        super.characters(ac, i, j)

        // appendRange takes start and end indexes, hence i + j from the SAX offset and length.
        text?.appendRange(ac, i, i + j)

    }


    override fun endElement(str: String, str1: String, str2: String) {
        super.endElement(str, str1, str2)

        if (str1.equals(tagVideata, ignoreCase = true)) {
            luoghi?.add(luogo!!)
        } else if (str1.equals(tagCodice, ignoreCase = true) || str1.equals(tagSiglaProvincia, ignoreCase = true)) {
            luogo?.code = text.toString()
        } else if (str1.equals(tagDescrizione, ignoreCase = true) || str1.equals(tagDescrProvincia, ignoreCase = true) || str1.equals(tagCap, ignoreCase = true)) {
            luogo?.descrizione = text.toString()
        }

    }

    override fun startElement(str: String, str1: String, str2: String, attributes: Attributes) {
        super.startElement(str, str1, str2, attributes)
        text = StringBuilder()
        if (str1.equals(tagSegnalazione, ignoreCase = true)) {
            throw SAXException()
        }
        // Any of the four list tags starts a fresh list, dropping entries gathered under an
        // earlier list.
        if (str1.equals(tagListaComuni, ignoreCase = true) || str1.equals(tagListaProvince, ignoreCase = true) || str1.equals(tagCapByComune, ignoreCase = true) || str1.equals(tagListaStatiEsteri, ignoreCase = true)) {
            luoghi = ArrayList()
        } else if (str1.equals(tagVideata, ignoreCase = true)) {
            luogo = LuogoVO()
        }
    }
}
