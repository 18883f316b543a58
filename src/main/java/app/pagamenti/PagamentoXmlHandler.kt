/*
 * Builds a PagamentoMainVO from a streamed XML payment response by acting as a SAX handler. Each
 * start tag clears the text buffer, characters appends to it, and the matching end tag copies the
 * buffered text into one field of the object. Three pieces of state link these callbacks: the text
 * buffer, the dataPreincasso flag and the object held in pagamento, which is the result the caller
 * reads once parsing ends. The object exists only after a pagamentild start tag, so values read
 * earlier are dropped, and a segnalazione start tag ends parsing with an exception.
 */
package app.pagamenti

import it.inps.mobile.app.servizi.pagamentold.model.PagamentoMainVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/*
 * <pagamentild>
					<urlPosVirtuale>...</urlPosVirtuale>
				
				--------------------------------------------------------------------------
				
					<dataPreincasso>
						<anno>2020</anno>
						<mese>04</mese>
						<giorno>14</giorno>
						<ore>16</ore>
						<minuti>21</minuti>
						<secondi>45</secondi>
						<millisecondi>670</millisecondi>
					</dataPreincasso>
				</pagamentild>
					
			--------------------------------------------------------------------
					<pagamentild>
						<dataCreazione>2018-05-03T07:54:03.882+02:00</dataCreazione>
						<dataPreincasso>
							<anno>2018</anno>
							<mese>06</mese>
							<giorno>27</giorno>
							<ore>10</ore>
							<minuti>34</minuti>
							<secondi>28</secondi>
							<millisecondi>634</millisecondi>
						</dataPreincasso>
						<pagamento>
							<causale>...</causale>
							<codiceAvviso>...</codiceAvviso>
							<codiceFiscale>...</codiceFiscale>
							<codiceIUV>...</codiceIUV>
							<codicePagamento>19</codicePagamento>
							<codicePratica>11</codicePratica>
							<codiceSede>12</codiceSede>
							<dataScadenza>1946-10-19</dataScadenza>
							<denominazione>...</denominazione>
							<importo>...</importo>
							<personaFisica>F</personaFisica>
							<statoRPT>W</statoRPT>
							<tipoPagamento>S</tipoPagamento>
						</pagamento>
						<identificativoCarrello>2</identificativoCarrello>
						<importoTotale>23.00</importoTotale>
						<modelloPagamento>1</modelloPagamento>
						<numeroPagamenti>1</numeroPagamenti>
						<statoCarrello>S</statoCarrello>
					</pagamentild>

                <segnalazione>
                        <codiceEsito>400</codiceEsito>
                        <dataInvioResponse>1970-01-01+01:00</dataInvioResponse>
                        <dataRicezioneRequest>...</dataRicezioneRequest>
                        <idSessione>...</idSessione>
                        <urlRedirect>...</urlRedirect>
                        <urlReturn>...</urlReturn>
                    </segnalazione>
 */

class PagamentoXmlHandler : DefaultHandler() {
    /**
     * Holds the parse result. It is null until a pagamentild element opens, and each further
     * pagamentild start replaces it with a new empty object.
     */
    var pagamento: PagamentoMainVO? = null
    /**
     * Recreated at every start tag, so it holds only the characters read since the most recent
     * element began. It is null before the first element.
     */
    private var text: StringBuilder? = null
    /**
     * Set when a dataPreincasso element opens. The anno to millisecondi branches in endElement
     * need it, so those tags seen before any dataPreincasso match no branch and are ignored.
     */
    private var inDataPreincasso = false
    private val tagUrlPosVirtuale = "urlPosVirtuale"
    /**
     * Matched case-sensitively in startElement, unlike the other tags, which are compared ignoring
     * case.
     */
    private val tagPagamentoRoot = "pagamentild"
    private val tagAnno = "anno"
    private val tagMese = "mese"
    private val tagGiorno = "giorno"
    private val tagOre = "ore"
    private val tagMinuti = "minuti"
    private val tagSecondi = "secondi"
    private val tagMillisecondi = "millisecondi"

    private val tagDataCreazione = "dataCreazione"
    private val tagCausale = "causale"
    private val tagCodiceAvviso = "codiceAvviso"
    private val tagCodiceFiscale = "codiceFiscale"
    private val tagCodiceIuv = "codiceIUV"
    private val tagCodicePagamento = "codicePagamento"
    private val tagCodicePratica = "codicePratica"
    private val tagCodiceSede = "codiceSede"
    private val tagDataScadenza = "dataScadenza"
    private val tagDenominazione = "denominazione"
    private val tagImporto = "importo"
    private val tagPersonaFisica = "personaFisica"
    private val tagStatoRpt = "statoRPT"
    private val tagTipoPagamento = "tipoPagamento"
    private val tagIdentificativoCarrello = "identificativoCarrello"
    private val tagImportoTotale = "importoTotale"
    private val tagModelloPagamento = "modelloPagamento"
    private val tagNumeroPagamenti = "numeroPagamenti"
    private val tagStatoCarrello = "statoCarrello"

    private val tagCodiceEsito = "codiceEsito"
    private val tagDataInvioResponse = "dataInvioResponse"
    private val tagDataRicezioneRequest = "dataRicezioneRequest"
    private val tagIdSessione = "idSessione"
    private val tagUrlRedirect = "urlRedirect"
    private val tagUrlReturn = "urlReturn"

    private val tagDataPreincasso = "dataPreincasso"
    /**
     * Written capitalised but always compared ignoring case, so they match the lowercase pagamento
     * and segnalazione elements.
     */
    private val tagPagamento = "Pagamento"
    private val tagSegnalazione = "Segnalazione"

    // Compares an element's local name with a tag name
    private fun isTag(name: String?, tag: String, ignoreCase: Boolean = false): Boolean =
        name.equals(tag, ignoreCase)

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Clearing here keeps sibling values apart: after <anno>2020</anno><mese>04</mese> the
        // mese value is "04", not "202004".
        text = StringBuilder()

        // Checked first. A segnalazione element stops the whole parse with a SAXException that has
        // no message, and pagamento keeps only the fields already set.
        if(isTag(localName, tagSegnalazione, true)) {
            throw SAXException()
        }else if (isTag(localName, tagDataPreincasso, true)) {
            inDataPreincasso = true
        } else if (isTag(localName, tagPagamentoRoot)) {
            // The comparison is case-sensitive, so a root spelled with other casing creates no
            // object, and every later assignment is skipped by the safe calls.
            pagamento = PagamentoMainVO()
        }

    }

    /**
     * Branches are tested in order and only the first match runs. It copies the buffer as raw
     * text, with no trimming or number parsing, so importoTotale stays "23.00" as a string. Tags
     * matching no branch are discarded.
     */
    override fun endElement(
        uri: String,
        localName: String,
        qName: String
    ) {
        super.endElement(uri, localName, qName)
        if (isTag(localName, tagUrlPosVirtuale, true)) {
            // Every assignment uses a safe call, so elements that close before a pagamentild start
            // are silently lost.
            pagamento?.urlPosVirtuale = text.toString()
        } else if (isTag(localName, tagAnno, true) && inDataPreincasso) {
            // Example: <anno>2020</anno> inside dataPreincasso sets dataPreincasso_anno to "2020".
            pagamento?.dataPreincasso_anno = text.toString()
        } else if (isTag(localName, tagGiorno, true) && inDataPreincasso) {
            pagamento?.dataPreincasso_giorno = text.toString()
        } else if (isTag(localName, tagMese, true) && inDataPreincasso) {
            pagamento?.dataPreincasso_mese = text.toString()
        } else if (isTag(localName, tagMillisecondi, true) && inDataPreincasso) {
            pagamento?.dataPreincasso_millisecondi = text.toString()
        } else if (isTag(localName, tagMinuti, true) && inDataPreincasso) {
            pagamento?.dataPreincasso_minuti = text.toString()
        } else if (isTag(localName, tagOre, true) && inDataPreincasso) {
            pagamento?.dataPreincasso_ore = text.toString()
        } else if (isTag(localName, tagSecondi, true) && inDataPreincasso) {
            pagamento?.dataPreincasso_secondi = text.toString()
        }else if(isTag(localName, tagPagamento,true)) {
            // the container element carries no value of its own
        } else if (isTag(localName, tagDataCreazione,true)) {
            pagamento?.dataCreazione = text.toString()
        } else if (isTag(localName, tagCausale,true)) {
            pagamento?.causale = text.toString()
        } else if (isTag(localName, tagCodiceAvviso,true)) {
            pagamento?.codiceAvviso = text.toString()
        } else if (isTag(localName, tagCodiceFiscale,true)) {
            pagamento?.codiceFiscale = text.toString()
        } else if (isTag(localName, tagCodiceIuv,true)) {
            pagamento?.codiceIUV = text.toString()
        } else if (isTag(localName, tagCodicePagamento,true)) {
            pagamento?.codicePagamento = text.toString()
        } else if (isTag(localName, tagCodicePratica,true)) {
            pagamento?.codicePratica = text.toString()
        } else if (isTag(localName, tagCodiceSede,true)) {
            pagamento?.codiceSede = text.toString()
        }else if (isTag(localName, tagDataScadenza,true)) {
            pagamento?.dataScadenza = text.toString()
        }else if (isTag(localName, tagDenominazione,true)) {
            pagamento?.denominazione = text.toString()
        }else if (isTag(localName, tagImporto,true)) {
            pagamento?.importo = text.toString()
        }else if (isTag(localName, tagPersonaFisica,true)) {
            pagamento?.personaFisica = text.toString()
        }else if (isTag(localName, tagStatoRpt,true)) {
            pagamento?.statoRPT = text.toString()
        }else if (isTag(localName, tagTipoPagamento,true)) {
            pagamento?.tipoPagamento = text.toString()
        }else if (isTag(localName, tagIdentificativoCarrello,true)) {
            pagamento?.identificativoCarrello = text.toString()
        }else if (isTag(localName, tagImportoTotale,true)) {
            pagamento?.importoTotale = text.toString()
        }else if (isTag(localName, tagModelloPagamento,true)) {
            pagamento?.modelloPagamento  = text.toString()
        }else if (isTag(localName, tagNumeroPagamenti,true)) {
            pagamento?.numeroPagamenti  = text.toString()
        }else if (isTag(localName, tagStatoCarrello,true)) {
            pagamento?.statoCarrello  = text.toString()
        }else if (isTag(localName, tagCodiceEsito,true)) {
            pagamento?.codiceEsito  = text.toString()
        }else if (isTag(localName, tagDataInvioResponse,true)) {
            pagamento?.dataInvioResponse  = text.toString()
        }else if (isTag(localName, tagDataRicezioneRequest,true)) {
            pagamento?.dataRicezioneRequest  = text.toString()
        }else if (isTag(localName, tagIdSessione,true)) {
            pagamento?.idSessione  = text.toString()
        }else if (isTag(localName, tagUrlRedirect,true)) {
            pagamento?.urlRedirect  = text.toString()
        }else if (isTag(localName, tagUrlReturn,true)) {
            pagamento?.urlReturn  = text.toString()
        }
    }

    /**
     * A parser may deliver one text node across several calls, so each chunk is appended instead
     * of replacing the buffer.
     */
    override fun characters(
        ch: CharArray,
        start: Int,
        length: Int
    ) {
        super.characters(ch, start, length)
        // The safe call covers text that arrives before the first start tag, when the buffer is
        // still null.
        text?.append(ch, start, length)
    }

}
