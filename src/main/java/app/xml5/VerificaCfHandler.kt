/*
 * SAX handler that stores the text of the VerificaCodiceFiscaleApp element in a new
 * EsitoVerificaCFVO, created when that element opens. A Segnalazione element stops parsing with a
 * SAXException.
 */
package app.xml5

import it.inps.mobile.app.servizi.galrovex.model.EsitoVerificaCFVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class VerificaCfHandler: DefaultHandler() {
    var text: StringBuilder? = null
    var verifica: EsitoVerificaCFVO? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            // The buffer is cleared at every element start, so only the text after the element's
            // last child is stored. A later element with the same name starts a new object.
            localName.equals("VerificaCodiceFiscaleApp", true) -> verifica?.verificaCodiceFiscaleApp = text.toString()
        }
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {
            localName.equals("Segnalazione", true) -> throw SAXException()
            localName.equals("VerificaCodiceFiscaleApp", true) -> verifica = EsitoVerificaCFVO()
        }
    }
}
