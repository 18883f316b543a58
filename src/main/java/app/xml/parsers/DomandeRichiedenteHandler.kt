/*
 * Turns a SAX stream into a list of DomandaRichiedenteVO. Domande creates the list, and each
 * DomandaType creates an object whose fields are set as its child elements close; the closing
 * DomandaType appends it. The inRichiedente flag, raised and lowered by the richiedente element,
 * decides which codiceFiscale and tipoRichiedente values are kept. The text buffer is replaced at
 * every start tag, so each field holds only its own element's characters. A Segnalazione element
 * stops parsing with a SAXException.
 */
package app.xml.parsers

import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DomandaRichiedenteVO

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class DomandeRichiedenteHandler: DefaultHandler() {

    val domandeTag = "Domande"
    val domandaTag = "DomandaType"
    val codiceFiscaleTag = "codiceFiscale"
    val protocolloTag = "protocollo"
    val dalreNexTag = "dalreNex"
    val annoTag = "anno"
    val aziendaTag = "Azienda"
    val periodoTag = "Periodo"
    val titolareTag = "titolare"
    val matricolaTag = "matricola"
    val descrizioneTag = "descrizione"
    val cfTitolareTag = "CFtitolare"
    val segnalazioneTag = "Segnalazione"
    val idTag = "id"
    val richiedenteTag = "richiedente"
    val tipoRichiedenteTag = "tipoRichiedente"

    var text: StringBuilder? = null

    var domanda: DomandaRichiedenteVO? = null
    var domande: ArrayList<DomandaRichiedenteVO>? = null

    // codiceFiscale and tipoRichiedente are read only inside a richiedente element
    var inRichiedente = false

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Tags are matched by local name, ignoring case. The other fields are taken from their
        // element wherever it sits inside DomandaType; for example, <anno>2023</anno> sets
        // annoRiferimento to "2023". If the same tag appears twice, the later value wins.
        if (localName.equals(protocolloTag, ignoreCase = true)) {
            domanda?.numProtocollo = text.toString()
        } else if (localName.equals(dalreNexTag, ignoreCase = true)) {
            domanda?.dalreNex = text.toString()
        } else if (localName.equals(codiceFiscaleTag, ignoreCase = true)) {
            // A codiceFiscale found outside richiedente, for example under another element, is
            // ignored here.
            if (inRichiedente)
                domanda?.cfRichiedente = text.toString()
        } else if (localName.equals(idTag, ignoreCase = true)) {
            domanda?.id = text.toString()
        } else if (localName.equals(tipoRichiedenteTag, ignoreCase = true)) {
            if (inRichiedente)
                domanda?.tipologiaRichiedente = text.toString()
        } else if (localName.equals(periodoTag, ignoreCase = true)) {
            domanda?.periodo = text.toString()
        } else if (localName.equals(annoTag, ignoreCase = true)) {
            domanda?.annoRiferimento = text.toString()
        } else if (localName.equals(matricolaTag, ignoreCase = true)) {
            domanda?.matricolaAzienda = text.toString()
        } else if (localName.equals(descrizioneTag, ignoreCase = true)) {
            domanda?.denomAzienda = text.toString()
        } else if (localName.equals(cfTitolareTag, ignoreCase = true)) {
            domanda?.cfTitolareQuamevel = text.toString()
        } else if (localName.equals(domandaTag, ignoreCase = true)) {
            // A DomandaType that closes without an enclosing Domande is dropped, because the list
            // is still null and the safe call skips the add.
            domande?.add(domanda!!)
        } else if (localName.equals(richiedenteTag, ignoreCase = true)) {
            // The flag is a plain boolean, so a richiedente nested inside another one would clear
            // it at the inner end tag.
            inRichiedente = false
        } else if (localName.equals(titolareTag, ignoreCase = true)) {

        } else if (localName.equals(aziendaTag, ignoreCase = true)) {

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

        if (localName.equals(domandeTag, ignoreCase = true)) {
            domande = ArrayList()
        } else if (localName.equals(domandaTag, ignoreCase = true)) {
            domanda = DomandaRichiedenteVO()
        } else if (localName.equals(aziendaTag, ignoreCase = true)) {

        } else if (localName.equals(richiedenteTag, ignoreCase = true)) {
            // The flag is raised here and lowered only at the richiedente end tag.
            inRichiedente = true
        }
    }

}
