/*
 * Collects one personal-details record from a SAX stream into dettaglio, which the caller reads
 * once parsing ends. startElement clears textBuffer on every opening tag, characters appends text
 * to it (it may arrive in several chunks), and endElement copies the buffer into the field named
 * by the closing tag. Each field is taken only while inDettaglioAnagrafico is set. That flag goes
 * up on the opening DettaglioAnagrafico tag and down on its closing tag, so same-named elements
 * outside that block are ignored.
 */
package app.quamevel.xml2

import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioAnagrafico
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class DettaglioAnagraficoHandler : DefaultHandler() {
    /**
     * Shared between startElement and endElement. It decides whether a closing tag fills a field
     * of dettaglio.
     */
    var inDettaglioAnagrafico = false
    val cognomeTag = "Cognome"
    val dettaglioTag = "DettaglioAnagrafico"
    val nomeTag = "Nome"
    val dataNascitaTag = "DataNascita"
    val sessoTag = "Sesso"
    val luogoNascitaTag = "LuogoNascita"
    val provinciaNascitaTag = "ProvinciaNascita"
    val codiceFiscaleTag = "CodiceFiscale"
    val codiceStatoValidazioneCfTag = "CodiceStatoValidazioneCf"
    val descrizioneStatoValidazioneCfTag = "DescrizioneStatoValidazioneCf"
    val indirizzoViaTag = "Indirizzo_Via"
    val indirizzoComuneTag = "Indirizzo_Comune"
    val indirizzoProvinciaTag = "Indirizzo_Provincia"
    val indirizzoCapTag = "Indirizzo_Cap"

    /**
     * Holds only the text seen since the most recent opening tag, because startElement replaces it
     * each time. For <Nome>X</Nome>, the closing Nome tag therefore finds just "X".
     */
    var textBuffer = StringBuilder()

    /**
     * Replaced with a new object at each opening DettaglioAnagrafico tag, so after parsing it
     * holds only the last such block in the stream.
     */
    var dettaglio = DettaglioAnagrafico()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Appends rather than assigns, because SAX may split one text node across several
        // characters calls.
        textBuffer.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Without this check, tags such as Nome elsewhere in the document would overwrite the
        // record.
        if (inDettaglioAnagrafico) {
            // Closing tags are matched ignoring case
            when {
                localName.equals(codiceFiscaleTag, ignoreCase = true) -> dettaglio.codiceFiscale = textBuffer.toString()
                localName.equals(codiceStatoValidazioneCfTag, ignoreCase = true) -> dettaglio.codiceStatoValidazioneCf =
                    textBuffer.toString()
                localName.equals(cognomeTag, ignoreCase = true) -> dettaglio.cognome = textBuffer.toString()
                localName.equals(dataNascitaTag, ignoreCase = true) -> dettaglio.dataNascita = textBuffer.toString()
                localName.equals(descrizioneStatoValidazioneCfTag, ignoreCase = true) -> dettaglio.descrizioneStatoValidazioneCf =
                    textBuffer.toString()
                localName.equals(indirizzoCapTag, ignoreCase = true) -> dettaglio.indirizzo_Cap = textBuffer.toString()
                localName.equals(indirizzoComuneTag, ignoreCase = true) -> dettaglio.indirizzo_Comune = textBuffer.toString()
                localName.equals(indirizzoProvinciaTag, ignoreCase = true) -> dettaglio.indirizzo_Provincia = textBuffer.toString()
                localName.equals(indirizzoViaTag, ignoreCase = true) -> dettaglio.indirizzo_Via = textBuffer.toString()
                localName.equals(luogoNascitaTag, ignoreCase = true) -> dettaglio.luogoNascita = textBuffer.toString()
                localName.equals(nomeTag, ignoreCase = true) -> dettaglio.nome = textBuffer.toString()
                localName.equals(provinciaNascitaTag, ignoreCase = true) -> dettaglio.provinciaNascita = textBuffer.toString()
                localName.equals(sessoTag, ignoreCase = true) -> dettaglio.sesso = textBuffer.toString()
                // Only the flag changes here. dettaglio keeps its values and stays readable after
                // parsing.
                localName.equals(dettaglioTag, ignoreCase = true) -> inDettaglioAnagrafico = false
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        // Starting a fresh buffer here keeps text from earlier siblings out of the next field.
        textBuffer = StringBuilder()

        // Unlike the closing tags, the opening tag is compared case-sensitively, so the block
        // starts only when it is spelled exactly DettaglioAnagrafico.
        if (localName == dettaglioTag) {
            dettaglio = DettaglioAnagrafico()
            inDettaglioAnagrafico = true
        }
    }

}
