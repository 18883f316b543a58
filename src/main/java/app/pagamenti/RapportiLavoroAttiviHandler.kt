/*
 * Turns a SAX stream of active employment relationships into a list of RapportoSollaNex plus one
 * DatiDatoreSollaNex for the employer. startElement resets the text buffer and raises context
 * flags such as inDatore or inLavoratore. endElement uses those flags to decide whether a nome,
 * cognome or codiceFiscale belongs to the employer or to the current relationship. Closing
 * rapportiLavoro appends the current relationship, marked not ceased, and starts a new one. A
 * pagamentild element must open first to create the list, relationship and employer, and a
 * Segnalazione element aborts with SAXException.
 */
package app.pagamenti

import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RapportiLavoroAttiviHandler: DefaultHandler() {
    val rootTag = "RapportiLavoroAttivi"
    val datoreTag = "datoreLavoro"
    val codiceFiscaleTag = "codiceFiscale"
    val cognomeTag = "cognome"
    val nomeTag = "nome"
    val pagamentoIdTag = "pagamentild"
    val rapportoTag = "rapportiLavoro"
    val codiceRapportoTag = "codiceRapporto"
    val dataInizioTag = "dataInizioRapporto"
    val dataFineTag = "dataFineRapporto"
    val lavoratoreTag = "lavoratore"
    val codiceTag = "codice"
    val descrizioneTag = "descrizione"
    val sedeInpsTag = "sedeInps"
    val segnalazioneTag = "Segnalazione"

    /**
     * Context flags set when their container element opens; they let the same child tag name fill
     * different fields.
     */
    var inDatore = false
    var inDataInizio = false
    var inLavoratore = false
    var inCodiceRapporto = false
    var inInps = false

    var rapporti: ArrayList<RapportoSollaNex>? = null
    var currentRapporto: RapportoSollaNex? = null
    var datore: DatiDatoreSollaNex? = null
    /**
     * Holds only the text received since the latest startElement, so its content matches the
     * element's text only for leaf elements.
     */
    var textBuffer: StringBuilder? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // SAX may split one text node across several calls, so the chunks are appended rather than
        // assigned.
        textBuffer?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)

        // Only the first matching branch runs, and the employer checks come before the worker
        // checks, so if both flags were true a nome would go to the employer.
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
            (localName.equals(dataInizioTag, true) && inDataInizio) -> {
                currentRapporto?.dataInizioRapporto =
                    textBuffer.toString()
            }
            (localName.equals(codiceTag, true) && inInps) -> {
                currentRapporto?.codiceInps =
                    textBuffer.toString()
            }
            (localName.equals(descrizioneTag, true) && inInps) -> {
                currentRapporto?.descrizioneInps =
                    textBuffer.toString()
            }
            (localName.equals(codiceRapportoTag, true) && inCodiceRapporto) -> {
                currentRapporto?.codiceRapporto =
                    textBuffer.toString()
            }
            (localName.equals(rapportoTag, true)) -> {
                currentRapporto?.iscessato = false
                // Appended only once pagamentild has created the list.
                rapporti?.add(currentRapporto!!)
                // A fresh object follows so the next relationship's fields do not overwrite the
                // one just stored.
                currentRapporto = RapportoSollaNex()
            }
            (localName.equals(datoreTag, true)) -> {
                inDatore = false
            }
            (localName.equals(dataInizioTag, true)) -> {
                inDataInizio = false
            }
            (localName.equals(dataFineTag, true)) -> {
                // The end date is taken from the buffer with no flag check, so any closing
                // dataFineRapporto sets the current relationship's date.
                currentRapporto?.dataFineRapporto = textBuffer.toString()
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
            // the end date is read when the element closes
            (localName.equals(dataFineTag, true)) -> {}
            (localName.equals(lavoratoreTag, true)) -> inLavoratore = true
            (localName.equals(codiceRapportoTag, true)) -> inCodiceRapporto = true
            (localName.equals(rootTag, true)) ->
                currentRapporto = RapportoSollaNex()
            (localName.equals(sedeInpsTag, true)) -> inInps = true
            (localName.equals(pagamentoIdTag, true)) -> {
                // Opening pagamentild starts a new result, replacing any earlier list,
                // relationship and employer.
                rapporti = ArrayList()
                currentRapporto = RapportoSollaNex()
                datore = DatiDatoreSollaNex()
            }
        }
    }
}
