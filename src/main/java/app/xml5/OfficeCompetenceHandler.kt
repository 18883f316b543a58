/*
 * Reads one SedeDiCompetenzaVO from a GetSedeUtente element, copying the esito, codice_sede and
 * denominazione text into it as each of those elements closes. A Segnalazione element aborts the
 * parse with a SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.SedeDiCompetenzaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class OfficeCompetenceHandler : DefaultHandler() {
    var competence: SedeDiCompetenzaVO? = null
        private set
    private var text: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start,length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // Elements closed before GetSedeUtente opens are dropped, because competence is still
        // null.
        if (localName.equals("esito", true)) {
            competence?.esito = text.toString()
        } else if (localName.equals("codice_sede", true)) {
            competence?.codiceSede = text.toString()
        } else if (localName.equals("denominazione", true)) {
            competence?.denominazione = text.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals("Segnalazione", true)) {
            throw SAXException()
        } else if (localName.equals("GetSedeUtente", true)) {
            // A second GetSedeUtente replaces the object, so only the last one is exposed.
            competence = SedeDiCompetenzaVO()
        }
    }
}
