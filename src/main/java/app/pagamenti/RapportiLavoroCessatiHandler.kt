/*
 * Parses ceased employment relationships from SAX events into RapportoSollaNex entries, each
 * marked ceased, plus one shared DatiDatoreSollaNex. startElement resets the text buffer and sets
 * flags for the employer, worker, start-date and end-date sections. endElement reads the buffer
 * and routes it by those flags. Start and end dates arrive as anno, mese and giorno children and
 * are stored in separate fields. Closing rapportoLavoro appends the current entry and starts
 * another; pagamentild must open first to create the containers, and Segnalazione aborts with
 * SAXException.
 */
package app.pagamenti

import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RapportiLavoroCessatiHandler: DefaultHandler() {
    val datoreTag = "datoreLavoro"
    val codiceFiscaleTag = "codiceFiscale"
    val cognomeTag = "cognome"
    val nomeTag = "nome"
    val rapportoTag = "rapportoLavoro"
    val pagamentoIdTag = "pagamentild"
    val codiceRapportoTag = "codiceRapporto"
    val dataInizioTag = "dataInizioRapporto"
    val annoTag = "anno"
    val meseTag = "mese"
    val giornoTag = "giorno"
    val dataFineTag = "dataFineRapporto"
    val lavoratoreTag = "lavoratore"
    val segnalazioneTag = "Segnalazione"

    /**
     * Section flags: the same anno, mese and giorno tags fill start or end fields depending on
     * which of these is true.
     */
    var inDatore = false
    var inDataInizio = false
    var inDataFine = false
    var inLavoratore = false

    var rapporti: ArrayList<RapportoSollaNex>? = null
    var currentRapporto: RapportoSollaNex? = null
    var datore: DatiDatoreSollaNex? = null
    /**
     * Reset on every startElement, so at an end event it holds only the text received since the
     * latest element opened.
     */
    var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // A single text node may arrive in several chunks, so each chunk is appended.
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Branches are tried in order and only the first match runs, so a nome with both inDatore
        // and inLavoratore set would fill the employer.
        when {
            (localName.equals(nomeTag, true) && inDatore) -> datore?.nome =
                textBuffer.toString()
            (localName.equals(cognomeTag, true) && inDatore) -> datore?.cognome =
                textBuffer.toString()
            (localName.equals(codiceFiscaleTag, true) && inDatore) -> datore?.codiceFiscale =
                textBuffer.toString()
            (localName.equals(nomeTag, true) && inLavoratore) -> {
                currentRapporto?.nomeLavoratore =
                    textBuffer.toString()
            }
            (localName.equals(cognomeTag, true) && inLavoratore) -> {
                currentRapporto?.cognomeLavoratore =
                    textBuffer.toString()
            }
            (localName.equals(codiceFiscaleTag, true) && inLavoratore) -> {
                currentRapporto?.codiceFiscale =
                    textBuffer.toString()
            }

            (localName.equals(annoTag, true) && inDataInizio) -> {
                currentRapporto?.inizioanno = textBuffer.toString()
            }
            (localName.equals(meseTag, true) && inDataInizio) -> {
                currentRapporto?.iniziomese = textBuffer.toString()
            }
            (localName.equals(giornoTag, true) && inDataInizio) -> {
                currentRapporto?.iniziogiorno = textBuffer.toString()
            }

            (localName.equals(annoTag, true) && inDataFine) -> {
                currentRapporto?.fineanno = textBuffer.toString()
            }
            (localName.equals(meseTag, true) && inDataFine) -> {
                currentRapporto?.finemese = textBuffer.toString()
            }
            (localName.equals(giornoTag, true) && inDataFine) -> {
                currentRapporto?.finegiorno = textBuffer.toString()
            }

            (localName.equals(codiceRapportoTag, true)) -> {
                currentRapporto?.codiceRapporto =
                    textBuffer.toString()
            }

            (localName == rapportoTag) -> {
                currentRapporto?.iscessato = true
                rapporti?.add(currentRapporto!!)
                currentRapporto = RapportoSollaNex()
            }
            (localName.equals(datoreTag, true)) -> {
                inDatore = false
            }
            (localName.equals(dataInizioTag, true)) -> {
                inDataInizio = false
            }
            (localName.equals(dataFineTag, true)) -> {
                // Stores the buffer text and clears inDataFine, so later anno, mese or giorno tags
                // no longer go to the end-date fields.
                currentRapporto?.dataFineRapporto = textBuffer.toString()
                inDataFine = false
            }
            (localName.equals(lavoratoreTag, true)) -> {
                inLavoratore = false
            }
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)

        textBuffer = StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> {
                throw SAXException()
            }
            (localName.equals(datoreTag, true)) -> inDatore = true
            (localName.equals(dataInizioTag, true)) -> inDataInizio = true
            (localName.equals(dataFineTag, true)) -> inDataFine = true
            (localName.equals(lavoratoreTag, true)) -> inLavoratore = true
            (localName.equals(pagamentoIdTag, true)) -> {
                // Opening pagamentild creates a new list, entry and employer, replacing any
                // earlier ones.
                currentRapporto = RapportoSollaNex()
                rapporti = ArrayList()
                datore = DatiDatoreSollaNex()
            }
        }
    }
}
