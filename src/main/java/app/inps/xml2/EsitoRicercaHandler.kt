/*
 * SAX handler that fills one EsitoRicercaVO. startElement gives each element a fresh text buffer
 * and creates the result at Videata, and characters appends to the buffer. endElement lowercases
 * the closed element's local name, looks it up in a table of setters and stores the buffered text
 * in the matching field. Unknown names are ignored. Known fields met before any Videata are
 * dropped, because result is still null then.
 */
package app.inps.xml2

import it.inps.mobile.app.servizi.torvolia.model.EsitoRicercaVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads one written enquiry (endpoint_torvolia_get_richiesta) into [result]: the Videata element
 * inside TorvoLia, each field under its snake_case name (num_protocollo, testo_risposta_cc, ...).
 * A Segnalazione element ends the parse with SAXException, as in the other TorvoLia handlers.
 */
class EsitoRicercaHandler : DefaultHandler() {
    private val segnalazioneTag = "Segnalazione"
    private val videataTag = "Videata"

    /**
     * Null until a Videata starts. Every later Videata replaces the object, so with several of
     * them only the fields after the last one survive.
     */
    var result: EsitoRicercaVO? = null

    /**
     * Null before the first start tag, so any text before it is ignored. Each start tag replaces
     * the buffer, so a leaf element sees exactly the text between its own tags.
     */
    private var text: StringBuilder? = null

    /**
     * Keys are lowercase because endElement lowercases the tag, so NUM_PROTOCOLLO and
     * num_protocollo both match. Values are stored as read, surrounding whitespace included.
     * Example: <num_protocollo>123</num_protocollo> after a Videata start sets numProtocollo to
     * "123".
     */
    private val setters: Map<String, (EsitoRicercaVO, String) -> Unit> = mapOf(
        "num_protocollo" to { e, v -> e.numProtocollo = v },
        "id_richiesta_info" to { e, v -> e.idRichiestaInfo = v },
        "id_cliente" to { e, v -> e.idCliente = v },
        "id_stato_richiesta" to { e, v -> e.idStatoRichiesta = v },
        "id_operatore" to { e, v -> e.idOperatore = v },
        "id_categoria_info" to { e, v -> e.idCategoriaInfo = v },
        "id_prenotazione" to { e, v -> e.idPrenotazione = v },
        "id_argomento_info" to { e, v -> e.idArgomentoInfo = v },
        "nome" to { e, v -> e.nome = v },
        "cognome" to { e, v -> e.cognome = v },
        "codice_fiscale" to { e, v -> e.cf = v },
        "e_mail" to { e, v -> e.email = v },
        "sesso" to { e, v -> e.sesso = v },
        "comune_nascita" to { e, v -> e.comuneNascita = v },
        "provincia_nascita" to { e, v -> e.provinciaNascita = v },
        "data_nascita" to { e, v -> e.dataNascita = v },
        "indirizzo_residenza" to { e, v -> e.indirizzoResidenza = v },
        "citta_residenza" to { e, v -> e.cittaResidenza = v },
        "cap_residenza" to { e, v -> e.capResidenza = v },
        "provincia_residenza" to { e, v -> e.provinciaResidenza = v },
        "civico_residenza" to { e, v -> e.civicoResidenza = v },
        "stato_residenza" to { e, v -> e.statoResidenza = v },
        "codice_richiesta" to { e, v -> e.codiceRichiesta = v },
        "telefono_abitazione" to { e, v -> e.telefonoAbitazione = v },
        "telefono_ufficio" to { e, v -> e.telefonoUfficio = v },
        "telefono_cellulare" to { e, v -> e.telefonoCellulare = v },
        "telefono_fax" to { e, v -> e.telefonoFax = v },
        "orario_preferenziale" to { e, v -> e.orarioPreferenziale = v },
        "telefono_preferenziale" to { e, v -> e.telefonoPreferenziale = v },
        "testo_aggiuntivo_info" to { e, v -> e.testoAggiuntivoInfo = v },
        "in_uso" to { e, v -> e.inUso = v },
        "data_inserimento" to { e, v -> e.dataInserimento = v },
        "descr_stato_richiesta" to { e, v -> e.descrStatoRichiesta = v },
        "testo_risposta_cc" to { e, v -> e.testoRispostaCC = v },
        "testo_risposta_bo" to { e, v -> e.testoRispostaBO = v },
        "desc_argomento" to { e, v -> e.descArgomento = v },
        "telefono_cellulare_ufficio" to { e, v -> e.telefonoCellulareUfficio = v },
        "flag_sollecito" to { e, v -> e.flagSollecito = v },
        "msg_visualizzato" to { e, v -> e.messaggioVisualizzato = v },
    )

    /**
     * SAX may split one text node across several calls, so the chunks are appended, not assigned.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        // The exception leaves the parse call, so the caller sees SAXException, and result keeps
        // whatever was set before the Segnalazione.
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(videataTag, true)) {
            result = EsitoRicercaVO()
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        val setter = setters[localName?.lowercase()] ?: return
        result?.let { setter(it, text.toString()) }
    }
}
