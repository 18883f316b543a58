/*
 * Collects years from a SAX stream into a list of CertificatoVO. A GetAnniDisponibili element
 * creates the list, and each anno element creates one CertificatoVO whose anno is set from its
 * text and which is appended when that element closes. A Segnalazione element stops parsing with a
 * SAXException.
 */
package app.velledex.xml

import it.inps.mobile.app.servizi.velledex.model.CertificatoVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AnniDisponibiliHandler: DefaultHandler() {

    val anniTag = "GetAnniDisponibili"
    val annoTag = "anno"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var certificato: CertificatoVO? = null
    var anni: ArrayList<CertificatoVO>? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // For <anno>2020</anno>, the buffer is reset at the start tag and receives "2020" from
        // characters, so this branch stores "2020". Without an enclosing GetAnniDisponibili the
        // list stays null and the entry is dropped by the safe call.
        if (localName.equals(annoTag, ignoreCase = true)) {
            certificato?.anno = text.toString()
            anni?.add(certificato!!)
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        // a Segnalazione element aborts parsing
        if (localName.equals(segnalazioneTag, ignoreCase = true)) {
            throw SAXException()
        }

        if (localName.equals(anniTag, ignoreCase = true)) {
            anni = ArrayList()
        } else if (localName.equals(annoTag, ignoreCase = true)) {
            certificato = CertificatoVO()
        }
    }
}
