/*
 * Builds a RapportoLavoroAttivo object tree from an XML document as a SAX parser streams it.
 * startElement resets the text buffer and creates a fresh model object for each container tag.
 * characters collects text, and endElement copies that text into whichever object is current, then
 * links finished children to their parent. Tag names are matched on localName, ignoring case.
 * After parsing, the caller reads rapportoAttivo, and a Segnalazione element stops the parse with
 * a SAXException.
 */
package app.quamevel.xml

import it.inps.mobile.app.servizi.pagamentoldv2.model.Lavoratore
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo.CanalePagamento
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo.DatoreLavoro
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo.EsitoRequest
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo.RapportoLavoro
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo.RapportoLavoro.SedeInps
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RapportoLavoroAttivoHandler() : DefaultHandler() {


    // true while inside <datoreLavoro>, so shared tags go to the employer instead of the worker
    var inDatoreLavoro = false

    /**
     * Replaced with an empty builder at every start tag, so at a leaf's end tag it holds only that
     * leaf's text. It is null only before the first element, where the leaf setters fall back to
     * "".
     */
    var currentText: java.lang.StringBuilder? = null

    /**
     * The result, created when RapportiLavoroAttivi opens. It stays null if that element never
     * appears.
     */
    var rapportoAttivo: RapportoLavoroAttivo? = null

    /**
     * Objects currently being filled, replaced at each matching start tag. The setters use ?. so
     * fields met before their container opens are silently dropped.
     */
    var canalePagamento: CanalePagamento? = null
    var datoreLavoro: DatoreLavoro? = null
    var esitoRequest: EsitoRequest? = null
    var rapportoLavoro: RapportoLavoro? = null
    var lavoratore: Lavoratore? = null
    var sedeInps: SedeInps? = null

    val segnalazioneTag: String = "Segnalazione"


    val rapportiLavoroAttiviTag: String = "RapportiLavoroAttivi"

    //Canale Pagamento
    val canalePagamentoTag: String = "canalePagamento"
    val descrizioneBloccoTag: String = "descrizioneBlocco"
    val flagBloccoTag: String = "flagBlocco"
    val flagDisattivazioneTag: String = "flagDisattivazione"
    val idCanaleTag: String = "idCanale"
    val nomeAplicazioneTag: String = "nomeAplicazione"
    val nomeCanaleTag: String = "nomeCanale"
    val numeroMaxBollettiniTag: String = "numeroMaxBollettini"


    //DatoreLavoro
    val datoreLavoroTag: String = "datoreLavoro"
    val codiceFiscaleTag: String = "codiceFiscale"
    val cognomeTag: String = "cognome"
    val nomeTag: String = "nome"
    val tipoPersonaTag: String = "tipoPersona"


    // EsitoRequest
    val esitoRequestTag: String = "esitoRequest"
    val codiceEsitoTag: String = "codiceEsito"
    val dataInvioResponseTag: String = "dataInvioResponse"
    val dataRicezioneRequestTag: String = "dataRicezioneRequest"
    // RapportoLavoro
    val rapportiLavoroTag: String = "rapportiLavoro"
    val codiceRapportoTag: String = "codiceRapporto"
    val dataInizioRapportoTag: String = "dataInizioRapporto"
    val lavoratoreTag: String = "lavoratore"
    val sedeInpsTag: String = "sedeInps"
    val codiceInpsTag: String = "codice"
    val descrizioneInpsTag: String = "descrizione"


    /**
     * Gets one entry per closed rapportiLavoro, in document order. It is never cleared here, and
     * this same instance is handed to rapportoAttivo.
     */
    val rapporti: ArrayList<RapportoLavoro> = ArrayList()

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        // A parser may split one text node over several calls, so the text is appended instead of
        // assigned.
        currentText?.append(ch, start, length)
    }


    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)


        // Leaf tags copy the buffered text. For example, <flagBlocco>S</flagBlocco> sets
        // flagBlocco to "S", and an empty element gives "".
        if (localName.equals(descrizioneBloccoTag, true)) {
            canalePagamento?.descrizioneBlocco = currentText?.toString() ?: ""
        }
        if (localName.equals(flagBloccoTag, true)) {
            canalePagamento?.flagBlocco = currentText?.toString() ?: ""
        }

        if (localName.equals(flagDisattivazioneTag, true)) {
            canalePagamento?.flagDisattivazione = currentText?.toString() ?: ""
        }

        if (localName.equals(idCanaleTag, true)) {
            canalePagamento?.idCanale = currentText?.toString() ?: ""
        }

        if (localName.equals(nomeAplicazioneTag, true)) {
            canalePagamento?.nomeAplicazione = currentText?.toString() ?: ""
        }

        if (localName.equals(nomeCanaleTag, true)) {
            canalePagamento?.nomeCanale = currentText?.toString() ?: ""
        }

        if (localName.equals(numeroMaxBollettiniTag, true)) {

            canalePagamento?.numeroMaxBollettini = currentText?.toString() ?: ""
        }

        // End Canale Pagamento
        if (localName.equals(canalePagamentoTag, true)) {
            // The container is attached only when it closes. Without its end tag,
            // rapportoAttivo.canalePagamento stays null.
            rapportoAttivo?.canalePagamento = canalePagamento
        }


        // The employer and the worker share codiceFiscale, cognome and nome, and inDatoreLavoro
        // chooses the target. Inside <datoreLavoro>, <nome>A</nome> sets datoreLavoro.nome;
        // elsewhere it sets lavoratore.nome.
        if (localName.equals(codiceFiscaleTag, true)) {

            if (inDatoreLavoro) {
                datoreLavoro?.codiceFiscale = currentText?.toString() ?: ""

            } else {
                lavoratore?.codiceFiscale = currentText?.toString() ?: ""
            }

        }

        if (localName.equals(cognomeTag, true)) {
            if (inDatoreLavoro) {
                datoreLavoro?.cognome = currentText?.toString() ?: ""

            } else {
                lavoratore?.cognome = currentText?.toString() ?: ""
            }

        }
        if (localName.equals(nomeTag, true)) {
            if (inDatoreLavoro) {
                datoreLavoro?.nome = currentText?.toString() ?: ""

            } else {
                lavoratore?.nome = currentText?.toString() ?: ""

            }

        }
        // Unlike the shared tags, tipoPersona always goes to the employer, whatever the flag says.
        if (localName.equals(tipoPersonaTag, true)) {
            datoreLavoro?.tipoPersona = currentText?.toString() ?: ""
        }


        // The flag is cleared here so that later nome, cognome and codiceFiscale tags fill the
        // worker.
        if (localName.equals(datoreLavoroTag, true)) {
            inDatoreLavoro = false
            rapportoAttivo?.datoreLavoro = datoreLavoro
        }


        if (localName.equals(codiceEsitoTag, true)) {
            esitoRequest?.codiceEsito = currentText?.toString() ?: ""
        }


        if (localName.equals(dataInvioResponseTag, true)) {
            esitoRequest?.dataInvioResponse = currentText?.toString() ?: ""
        }

        if (localName.equals(dataRicezioneRequestTag, true)) {
            esitoRequest?.dataRicezioneRequest = currentText?.toString() ?: ""
        }


        // Links the outcome block to the result once all three of its fields have been read.
        if (localName.equals(esitoRequestTag, true)) {
            rapportoAttivo?.esitoRequest = esitoRequest
        }


        if (localName.equals(codiceRapportoTag, true)) {
            rapportoLavoro?.codiceRapporto = currentText?.toString() ?: ""
        }

        if (localName.equals(dataInizioRapportoTag, true)) {
            rapportoLavoro?.dataInizioRapporto = currentText?.toString() ?: ""
        }

        // The worker is linked to the current rapportoLavoro when its own element closes.
        if (localName.equals(lavoratoreTag, true)) {
            rapportoLavoro?.lavoratore = lavoratore
        }


        // Any codice or descrizione tag, wherever it appears, writes to the current sedeInps.
        if (localName.equals(codiceInpsTag, true)) {
            sedeInps?.codice = currentText?.toString() ?: ""
        }
        if (localName.equals(descrizioneInpsTag, true)) {
            sedeInps?.descrizione = currentText?.toString() ?: ""
        }

        if (localName.equals(sedeInpsTag, true)) {
            rapportoLavoro?.sedeInps = sedeInps
        }

        if (localName.equals(rapportiLavoroTag, true)) {
            // rapportoLavoro was set at this element's start tag, so in well-formed XML it is
            // non-null here. Each entry is a distinct object.
            rapporti.add(rapportoLavoro!!)
        }

        if (localName.equals(rapportiLavoroAttiviTag, true)) {
            // Assigns the list by reference, so later additions also show in the result.
            rapportoAttivo?.listaRapportiLavoro = rapporti
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Created before any checks, so even an aborting tag resets the buffer.
        currentText = java.lang.StringBuilder()


        if (localName.equals(segnalazioneTag, true)) {
            // The exception propagates out of the parser's parse call, leaving rapportoAttivo
            // partly filled or null.
            throw SAXException()

        }

        if (localName.equals(rapportiLavoroAttiviTag, true)) {

            rapportoAttivo = RapportoLavoroAttivo()

        }


        if (localName.equals(canalePagamentoTag, true)) {

            canalePagamento = CanalePagamento()

        }


        if (localName.equals(datoreLavoroTag, true)) {

            // Set before the nested fields arrive, so they are routed to the employer.
            inDatoreLavoro = true
            datoreLavoro = DatoreLavoro()

        }

        if (localName.equals(esitoRequestTag, true)) {

            esitoRequest = EsitoRequest()

        }


        if (localName.equals(rapportiLavoroTag, true)) {

            // A new object for each rapportiLavoro, so earlier list entries are not overwritten.
            rapportoLavoro = RapportoLavoro()

        }

        if (localName.equals(lavoratoreTag, true)) {

            // A new worker for each relationship. Without it, the previous entry's worker would be
            // reused.
            lavoratore = Lavoratore()

        }

        if (localName.equals(sedeInpsTag, true)) {

            // Created at the opening tag so that the codice and descrizione leaves have a target.
            sedeInps = SedeInps()

        }

    }
}
