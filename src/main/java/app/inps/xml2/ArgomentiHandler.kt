/*
 * Turns an XML response into a list of StringTriple values, one per Videata element. startElement
 * clears the shared text buffer and creates either the list or the current triple. characters
 * appends the element's text, and endElement copies the buffer into first, second or third. The
 * triple is added to the list when its Videata closes.
 */
package app.inps.xml2

import app.model5.StringTriple
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class ArgomentiHandler : DefaultHandler() {
    var text: StringBuilder? = null
    var argomenti: ArrayList<StringTriple>? = null
    var argomento: StringTriple? = null
    private val tagSegnalazione : String = "Segnalazione"
    private val tagVideata : String = "Videata"
    private val tagListaArgomenti : String = "ListaArgomenti"
    private val tagIdentificativoRichiesta : String = "identificativo_richiesta"
    private val tagDescrizione : String = "descrizione"
    private val tagPattern : String = "pattern"

    /**
     * Yields an empty list, never null, when no ListaArgomenti element opened.
     */
    fun getArgomenti(): List<StringTriple> {
        return argomenti ?: emptyList<StringTriple>()
    }

    override fun characters(ac: CharArray?, i: Int, j: Int) {
        super.characters(ac, i, j)
        text?.append(ac, i, j)
    }

    override fun endElement(str: String?, str1: String?, str2: String?) {
        super.endElement(str, str1, str2)
        if (str1.equals(tagIdentificativoRichiesta, ignoreCase = true)) {
            argomento?.first = text.toString()
        } else if (str1.equals(tagDescrizione, ignoreCase = true)) {
            argomento?.second = text.toString()
        } else if (str1.equals(tagPattern, ignoreCase = true)) {
            argomento?.third = text.toString()
        } else if (str1.equals(tagVideata, ignoreCase = true)) {
            argomento?.let { argomenti?.add(it) }
        }
    }

    override fun startElement(str: String?, str1: String?, str2: String?, attributes: Attributes?) {
        super.startElement(str, str1, str2, attributes)
        // Restarted at every opening tag, so at a leaf's closing tag the buffer holds only that
        // leaf's text.
        text = StringBuilder()
        if (str1.equals(tagSegnalazione, ignoreCase = true)) {
            // A Segnalazione element stops the parse at once; anything read before it stays in the
            // fields.
            throw SAXException()
        }
        if (str1.equals(tagListaArgomenti, ignoreCase = true)) {
            argomenti = ArrayList<StringTriple>()
        } else if (str1.equals(tagVideata, ignoreCase = true)) {
            argomento = StringTriple()
        }
    }
}
