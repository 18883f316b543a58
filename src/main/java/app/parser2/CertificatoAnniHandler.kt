/*
 * Collects available years with a SAX handler. GetAnniDisponibili starts a new list, and each anno
 * element creates a CertificatoVO whose anno is set to the element's text before it is appended to
 * that list. A Segnalazione element anywhere aborts parsing with a SAXException.
 */
package app.parser2

import it.inps.mobile.app.servizi.solrilix.model.CertificatoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class CertificatoAnniHandler : DefaultHandler() {
    var textBuffer: StringBuilder? = null
    var currentCertificato: CertificatoVO? = null
    var certificati: ArrayList<CertificatoVO>? = null

    // Tag names
    val tagGetAnniDisponibili = "GetAnniDisponibili"
    val tagAnno = "anno"
    val tagSegnalazione = "Segnalazione"

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // The buffer is reset at every start tag, so it holds only the text read since the most
        // recent opening element.
        textBuffer?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName.equals(tagAnno, ignoreCase = true)) {
            currentCertificato?.anno = textBuffer.toString()
            // If no GetAnniDisponibili element opened earlier, certificati is null, the whole add
            // is skipped and the year is dropped without error.
            certificati?.add(currentCertificato!!)
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        textBuffer = StringBuilder()
        when {
            localName.equals(tagSegnalazione, ignoreCase = true) -> {
                throw SAXException()
            }
            localName.equals(tagGetAnniDisponibili, ignoreCase = true) -> {
                certificati = ArrayList()
            }
            localName.equals(tagAnno, ignoreCase = true) -> {
                currentCertificato = CertificatoVO()
            }
        }
    }
}
