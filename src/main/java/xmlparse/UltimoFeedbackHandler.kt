/*
 * Fills one UltimoFeedback from a SAX stream, creating the result when an InserimentoFeedback
 * element opens. The end tags of Presente, Data, Giudizio, Commento and IDFeedback copy their text
 * into it. Stato and Codice fill an EsitoOperazione, which is attached at the EsitoOperazione end
 * tag. A Segnalazione start tag aborts parsing with a SAXException, leaving feedback as built so
 * far.
 */
package xmlparse

import it.inps.mobile.app.servizi.consultazioneconguagli.model.UltimoFeedback

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class UltimoFeedbackHandler : DefaultHandler() {

    private var text: StringBuilder? = null
    var feedback: UltimoFeedback? = null
    private var esito: UltimoFeedback.EsitoOperazione? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {

            // Each value is the text gathered since the latest start tag. Tags are compared by
            // whole name ignoring case, so DATA matches Data but DataOra does not. Values seen
            // before feedback exists are dropped.
            localName.equals(presenteTag, true) -> feedback?.Presente = text?.toString()

            localName.equals(dataTag, true) -> feedback?.Data = text?.toString()

            localName.equals(giudizioTag, true) -> feedback?.Giudizio = text?.toString()

            localName.equals(commentoTag, true) -> feedback?.Commento = text?.toString()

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

            localName.equals(inserimentoTag, true) -> feedback = UltimoFeedback()

            // A second EsitoOperazione replaces this object; the one attached at the first end tag
            // stays on feedback until the second end tag overwrites it.
            localName.equals(esitoTag, true) -> esito = UltimoFeedback.EsitoOperazione()

        }
    }

    private val segnalazioneTag = "Segnalazione"
    private val inserimentoTag = "InserimentoFeedback"
    private val presenteTag = "Presente"
    private val dataTag = "Data"
    private val giudizioTag = "Giudizio"
    private val commentoTag = "Commento"
    private val idFeedbackTag = "IDFeedback"
    private val esitoTag = "EsitoOperazione"
    private val statoTag = "Stato"
    private val codiceTag = "Codice"
}
