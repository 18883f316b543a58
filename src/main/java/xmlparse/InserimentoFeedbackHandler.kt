/*
 * Fills one InserimentoFeedback from a SAX stream. An InserimentoFeedback start tag creates the
 * result and IDFeedback's text goes into it. Stato and Codice fill a separate EsitoOperazione,
 * which is created when EsitoOperazione opens and attached to the result when it closes. A
 * Segnalazione start tag aborts the parse with a SAXException.
 */
package xmlparse

import it.inps.mobile.app.servizi.consultazioneconguagli.model.InserimentoFeedback

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class InserimentoFeedbackHandler: DefaultHandler() {

    private var text: StringBuilder? = null
    var feedback: InserimentoFeedback? = null
    /**
     * Kept apart from feedback until its end tag, so Stato and Codice fill it before it is linked.
     * If EsitoOperazione closes before InserimentoFeedback has opened, feedback is null and the
     * outcome is dropped.
     */
    private var esito: InserimentoFeedback.EsitoOperazione? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {

            localName.equals(idFeedbackTag, true) -> feedback?.IDFeedback = text?.toString()

            localName.equals(statoTag, true) -> esito?.Stato = text?.toString()

            localName.equals(codiceTag, true) -> esito?.Codice = text?.toString()

            localName.equals(esitoTag, true) -> feedback?.esitoOperazione = esito

        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        when {

            localName.equals(segnalazioneTag, true) -> throw SAXException()

            localName.equals(inserimentoTag, true) -> feedback = InserimentoFeedback()

            localName.equals(esitoTag, true) -> esito = InserimentoFeedback.EsitoOperazione()

        }
    }

    private val segnalazioneTag = "Segnalazione"
    private val inserimentoTag = "InserimentoFeedback"
    private val idFeedbackTag = "IDFeedback"
    private val esitoTag = "EsitoOperazione"
    private val statoTag = "Stato"
    private val codiceTag = "Codice"
}
