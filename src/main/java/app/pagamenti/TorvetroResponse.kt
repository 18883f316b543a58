/*
 * SAX handler that fills one Documento: its start tag makes a new one marked as PDF, and the
 * trimmed text of the nome end tag and of a docStream or contenuto end tag is copied into it, the
 * content staying Base64 text.
 */
package app.pagamenti

import it.inps.mobile.app.model.Documento
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the payslip (cedolino) PDF of the pensioner area: a Documento element whose nome and
 * docStream (Base64 content) children fill documento. A Segnalazione leaves documento null and is
 * kept in segnalazione.
 */
class TorvetroResponse : DefaultHandler() {
    var documento: Documento? = null
    var segnalazione: String? = null
    private var text = StringBuilder()

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        text = StringBuilder()
        if (localName.equals("Documento", true)) {
            documento = Documento().apply { estensione = "PDF" }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String, qName: String?) {
        val value = text.toString().trim()
        when {
            localName.equals("Segnalazione", true) -> segnalazione = value
            // Before any Documento the safe call drops the value; a later Documento start tag
            // replaces the earlier object.
            localName.equals("nome", true) -> documento?.nome = value
            localName.equals("docStream", true) || localName.equals("contenuto", true) -> documento?.contenuto = value
        }
    }
}
