/*
 * Turns a SAX stream into a list of LinguaVO. GetListaLingueCertificato creates the list, and each
 * linguaCertificato creates a LinguaVO. Its lingua and linguaTesto children fill the two fields as
 * they close, and the closing linguaCertificato appends it. The text buffer is replaced at every
 * start tag, so each field holds only its own element's characters. A Segnalazione element stops
 * parsing with a SAXException.
 */
package app.velledex.xml

import it.inps.mobile.app.servizi.velledex.model.LinguaVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class LingueCertificatoHandler: DefaultHandler() {

    val listaLingueTag = "GetListaLingueCertificato"
    val linguaTestoTag = "linguaTesto"
    val linguaCertificatoTag = "linguaCertificato"
    val linguaTag = "lingua"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var lingua: LinguaVO? = null
    var lingue: ArrayList<LinguaVO>? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Tag names are matched whole while ignoring case, so lingua does not also match
        // linguaCertificato.
        if (localName.equals(linguaTag, ignoreCase = true)) {
            lingua?.lingua = text.toString()
        } else if (localName.equals(linguaTestoTag, ignoreCase = true)) {
            lingua?.linguaTesto = text.toString()
        } else if (localName.equals(linguaCertificatoTag, ignoreCase = true)) {
            // Adds the LinguaVO that the children filled. A fresh one is made at the next
            // linguaCertificato start.
            lingue?.add(lingua!!)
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

        if (localName.equals(listaLingueTag, ignoreCase = true)) {
            lingue = ArrayList()
        } else if (localName.equals(linguaCertificatoTag, ignoreCase = true)) {
            lingua = LinguaVO()
        }
    }
}
