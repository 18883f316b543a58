/*
 * Builds one Documento from a SAX stream. A certificato element creates it with estensione "PDF",
 * and the texts of nome and docStream fill nome and contenuto as each element closes. startElement
 * resets the text buffer, so each field gets only the characters read since the last opening tag.
 * A Segnalazione element stops parsing with a SAXException.
 */
package app.velledex.xml

import it.inps.mobile.app.model.Documento

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class CertificatoDocumentoHandler: DefaultHandler() {

    val nomeTag = "nome"
    val contenutoTag = "docStream"
    val certificatoTag = "certificato"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var documento: Documento? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // A nome or docStream read before certificato opens is dropped by the safe call. A second
        // certificato replaces the Documento built so far.
        if (localName.equals(nomeTag, ignoreCase = true)) {
            documento?.nome = text.toString()
        } else if (localName.equals(contenutoTag, ignoreCase = true)) {
            documento?.contenuto = text.toString()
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

        if (localName.equals(certificatoTag, ignoreCase = true)) {
            documento = Documento()
            documento!!.estensione = "PDF"
        }
    }
}
