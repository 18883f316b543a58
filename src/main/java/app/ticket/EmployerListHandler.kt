/*
 * Builds a list of PosizioneCFAgenda, one per AziendaBE element in a SAX stream. startElement
 * resets the text buffer and creates the current object at each AziendaBE start. endElement copies
 * CF, Matricola and Denominazione text into that object and appends it to employers at the
 * AziendaBE end.
 */
package app.ticket

import app.model3.PosizioneCFAgenda
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class EmployerListHandler : DefaultHandler() {
    private val tagCF = "CF"
    private val tagAziendaBE = "AziendaBE"
    private val tagSegnalazione = "segnalazione"
    private val tagDenominazione = "Denominazione"
    private val tagMatricola = "Matricola"

    private var textBuffer: StringBuilder? = null
    /**
     * Replaced at each AziendaBE start, so the appended objects are distinct. Field tags seen
     * before any AziendaBE are ignored because of the null check in endElement.
     */
    private var currentEmployer: PosizioneCFAgenda? = null
    val employers = ArrayList<PosizioneCFAgenda>()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when {
            localName.equals(tagCF, ignoreCase = true) -> currentEmployer?.run { cf = textBuffer.toString() }
            localName.equals(tagMatricola, ignoreCase = true) -> currentEmployer?.run { matricola = textBuffer.toString() }
            localName.equals(tagDenominazione, ignoreCase = true) -> currentEmployer?.run { denominazione = textBuffer.toString() }
            // The same object is appended again if another AziendaBE end arrives with no new start
            // in between.
            localName.equals(tagAziendaBE, ignoreCase = true) -> employers.add(currentEmployer!!)
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            // A segnalazione element, matched ignoring case, aborts the parse; employers keeps
            // what was appended before it.
            localName.equals(tagSegnalazione, ignoreCase = true) -> throw SAXException()
            localName.equals(tagAziendaBE, ignoreCase = true) -> currentEmployer = PosizioneCFAgenda()
        }
    }
}
