/*
 * Builds one Documento from a SAX response whose wrapper is GetRicevuta, GetRiepilogo,
 * GetAccoglimento or GetReiezione. Any of these creates the Documento with estensione "PDF", and
 * the Nome and docStream texts then fill nome and contenuto as they close. The text buffer is
 * replaced at every start tag. A Segnalazione element stops parsing with a SAXException.
 */
package app.xml.parsers

import it.inps.mobile.app.model.Documento

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DocumentoRicevutaHandler: DefaultHandler() {

    val nomeTag = "Nome"
    val contenutoTag = "docStream"
    val ricevutaTag = "GetRicevuta"
    val riepilogoTag = "GetRiepilogo"
    val accoglimentoTag = "GetAccoglimento"
    val reiezioneTag = "GetReiezione"
    val segnalazioneTag = "Segnalazione"

    var text: StringBuilder? = null

    var documento: Documento? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Fields read before a wrapper element opens are dropped by the safe call. The text is
        // stored as it is, without trimming.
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

        // A later wrapper element replaces the Documento, so only the fields read after the last
        // wrapper are kept.
        if (localName.equals(ricevutaTag, ignoreCase = true)
            || localName.equals(riepilogoTag, ignoreCase = true)
            || localName.equals(accoglimentoTag, ignoreCase = true)
            || localName.equals(reiezioneTag, ignoreCase = true)) {
            documento = Documento()
            documento!!.estensione = "PDF"
        }
    }
}
