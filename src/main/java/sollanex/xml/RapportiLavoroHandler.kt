package sollanex.xml

import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 *
 * Handler per gestire i tag xml del contenuto scheda utente.
 *
 * @property descrizioneTag Il tag xml descrizione
 * @property text La stringa al testo
 * @property elencoRapportiTag Il tag xml elenco rapporti
 * @property rapportoTag Il tag xml rapporto
 * @property codiceTag Il tag xml codice
 * @property dataInizioTag Il tag xml data inizio
 * @property dataFineTag Il tag xml data fine
 * @property nomeTag Il tag xml nome
 * @property codiceFiscaleDatoreTag Il tag xml codice fiscale datore
 * @property cognomeTag Il tag xml cognome
 * @property codiceFiscaleTag Il tag xml codice fiscale
 * @property messaggioTag Il tag xml messaggio
 * @property segnalazioneTag Il tag xml segnalazione
 * @property rapporto [RapportoSollaNex] Il rapporto
 * @property rapporti Collezione di rapporti lavoro domestico
 * @property messaggi Collezione di messaggi in stringa
 * @property richiesta [Richiesta] La richiesta
 * @constructor Crea un xml handler
 */

class RapportiLavoroHandler : DefaultHandler() {

    /**
     * Reset at every start tag, so a closing tag reads only the text after the latest opened
     * element. For rapporto itself, that is the trailing text after its last child.
     */
    private var text: StringBuilder? = null


    private val descrizioneTag = "descrizione"
    private val elencoRapportiTag = "ElencoRapportiLavoroDatore"
    private val rapportoTag = "rapporto"

    private val codiceTag = "codice"
    private val dataInizioTag = "data-inizio"
    private val dataFineTag = "data-fine"
    private val nomeTag = "nome"
    private val codiceFiscaleDatoreTag = "codice-fiscale-datore"
    private val cognomeTag = "cognome"
    private val codiceFiscaleTag = "codice-fiscale"

    private val messaggioTag = "messaggio"
    private val segnalazioneTag = "Segnalazione"

    /**
     * Replaced only when rapporto opens. Fields closing after a rapporto has ended write into the
     * object already added to rapporti.
     */
    private var rapporto: RapportoSollaNex? = null
    var rapporti = ArrayList<RapportoSollaNex>()
    private val messaggi = ArrayList<String>()

    val richiesta = Richiesta()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)

        text?.append(ch, start, length)

    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)


        when {
            localName.equals(codiceTag, true) -> rapporto?.codiceRapporto = text.toString()
            localName.equals(dataFineTag, true) -> rapporto?.dataFineRapporto = text.toString()
            localName.equals(dataInizioTag, true) -> rapporto?.dataInizioRapporto = text.toString()
            localName.equals(nomeTag, true) -> rapporto?.nomeLavoratore = text.toString()
            localName.equals(cognomeTag, true) -> rapporto?.cognomeLavoratore = text.toString()
            localName.equals(codiceFiscaleTag, true) -> rapporto?.codiceFiscale = text.toString()
            // Stored on richiesta, not on the current rapporto. Names are compared in full, so
            // codice and codice-fiscale never match each other.
            localName.equals(codiceFiscaleDatoreTag, true) -> richiesta.codiceFiscaleDatore = text.toString()
            localName.equals(segnalazioneTag, true) ->
                //Segnalazione presente
                throw SAXException()
            // Requires a prior rapporto start tag, otherwise !! throws. Closing twice without
            // reopening adds the same object again.
            localName.equals(rapportoTag, true) -> rapporti.add(rapporto!!)
            localName.equals(messaggioTag, true) -> messaggi.add(text.toString())
            // Set when the root closes, with all messaggio values collected so far.
            localName.equals(elencoRapportiTag, true) -> this.richiesta.messaggio = messaggi
        }
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)

        this.text = StringBuilder()


        when {
            // Exact-case match, while the other checks ignore case.
            localName == rapportoTag -> this.rapporto = RapportoSollaNex()
            // Opening the list again drops the rapporti already collected.
            localName.equals(elencoRapportiTag, true) -> rapporti = ArrayList()
            // Aborts the parse as soon as Segnalazione opens, so nothing inside it is read.
            localName.equals(segnalazioneTag, true) ->
                //Segnalazione presente
                throw SAXException()
            // The return ends only this call. The descrizione text is still buffered, and its
            // closing tag matches no branch.
            localName.equals(descrizioneTag, true) -> //La descrizione  puo uscire solo se c'è il nodo segnalazione
                //quindi deve essere ignorato qulsiasi altro possibile tag con il nome di descrizione
                return
        }

    }
}
