/*
 * Builds a list of IntegrazioneSalariale domande from a SAX stream. Start tags create the objects
 * for Domanda, Prestazione, Pagamenti and Pagamento, and end tags of leaf elements copy the
 * collected text into whichever current object owns that field. The end tags of Prestazione,
 * Pagamento, Pagamenti and Domanda link each finished object into its parent, ending with the
 * domanda appended to salariali. A Segnalazione start tag aborts the parse with a SAXException.
 * Leaf tags are matched by name only, ignoring case and nesting.
 */
package xmlparse

import it.inps.mobile.app.servizi.consultazioneconguagli.model.IntegrazioneSalariale

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class IntegrazioneSalarialeHandler :DefaultHandler() {

    private var text : StringBuilder? = null
    private var salariale: IntegrazioneSalariale? = null
    /**
     * Not cleared when a new Domanda opens. A Domanda without its own Prestazione element gets no
     * prestazione here, and Prestazione leaf tags outside a Prestazione write into the previous
     * one.
     */
    private var prestazione: IntegrazioneSalariale.Prestazione? = null
    private var pagamento: IntegrazioneSalariale.Pagamento? = null
    /**
     * Set between a Pagamento start tag and its end tag, so the shared ID and IDDomanda tags go to
     * the payment instead of the domanda.
     */
    private var inPagamento : Boolean = false

    var salariali = ArrayList<IntegrazioneSalariale>()
    /**
     * A fresh list is made for each Pagamenti element, so each domanda keeps its own payment list.
     * Payments closed outside a Pagamenti element are added to whichever list is current.
     */
    private var pagamenti = ArrayList<IntegrazioneSalariale.Pagamento>()

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch,start,length)
    }

    /**
     * Every tag name differs, so at most one branch runs per end tag.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            // Example: a Domanda with ID 3 holds a Pagamento with ID 7. Inside the Pagamento the
            // flag is true, so pagamento.id becomes 7. The Pagamento end tag clears the flag, so
            // the domanda's ID 3 goes to salariale.id whether it comes before or after Pagamenti.
            localName.equals(idTag, true) -> {
                if (inPagamento)pagamento?.id = text.toString()
                else salariale?.id = text.toString()
            }
            localName.equals(idDomandaTag, true) -> {
                if (inPagamento)pagamento?.idDomanda = text.toString()
                else salariale?.idDomanda = text.toString()
            }
            localName.equals(dataRicezioneDomandaTag, true) ->
                salariale?.dataRicezioneDomanda = text.toString()
            localName.equals(esitoIndividualeTag, true) ->
                salariale?.esitoIndividuale = text.toString()
            localName.equals(richiestaAnticipoTag, true) ->
                salariale?.richiestaAnticipo = text.toString()
            localName.equals(dalreNexTag, true) ->
                salariale?.dalreNex = text.toString()
            localName.equals(statoPagamentoAnticipoTag, true) ->
                salariale?.statoPagamentoAnticipo = text.toString()
            localName.equals(dataAutorizzazioneTag, true) ->
                prestazione?.dataAutorizzazione = text.toString()
            localName.equals(numeroAutorizzazioneTag, true) ->
                prestazione?.numeroAutorizzazione = text.toString()
            localName.equals(pecSedeInpsTag, true) ->
                prestazione?.pecSedeINPSCompetente = text.toString()
            localName.equals(periodoPrestRichiestoAlTag, true) ->
                prestazione?.periodoPrestRichiestoAl = text.toString()
            localName.equals(codFiscaleTag, true) ->
                prestazione?.codFiscale = text.toString()
            localName.equals(periodoPrestRichiestoDalTag, true) ->
                prestazione?.periodoPrestRichiestoDal = text.toString()
            localName.equals(prestazTag, true) ->
                prestazione?.prestaz = text.toString()
            localName.equals(protocolloTag, true) ->
                prestazione?.protocollo = text.toString()
            localName.equals(sedeInpsTag, true) ->
                prestazione?.sedeINPSCompetente = text.toString()
            // Links the current Prestazione object itself, so later leaf tags with Prestazione
            // field names still change the linked object.
            localName.equals(prestazioneTag, true) ->
                salariale?.prestazione = prestazione
            localName.equals(idPagamentoTag, true) ->
                pagamento?.idPagamento = text.toString()
            localName.equals(dataPagamentoTag, true) ->
                pagamento?.dataPagamento = text.toString()
            localName.equals(periodoPagamentoAlTag, true) ->
                pagamento?.periodoPagamentoAl = text.toString()
            localName.equals(periodoPagamentoDalTag, true) ->
                pagamento?.periodoPagamentoDal = text.toString()
            localName.equals(sr41PervenutoTag, true) ->
                pagamento?.SR41Pervenuto = text.toString()
            localName.equals(statoPagamentoTag, true) ->
                pagamento?.statoPagamento = text.toString()
            localName.equals(pagamentoTag, true) ->
            {
                pagamento?.let{pagamenti.add(it)}
                inPagamento = false
            }
            // Hands the list reference to the domanda. A Domanda with no Pagamenti element leaves
            // pagamenti as IntegrazioneSalariale sets it.
            localName.equals(pagamentiTag, true) ->
                salariale?.pagamenti = pagamenti
            // Appended in document order once the Domanda closes. Fields set after this, before
            // the next Domanda opens, still reach the stored object.
            localName.equals(domandaTag, true) ->
                salariale?.let{salariali.add(it)}

        }
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Reset at every start tag, so a leaf's value is its full text even when it arrives across
        // several characters calls.
        text= StringBuilder()
        when {
            localName.equals(segnalazioneTag, true) -> throw SAXException()
            // Replacing the list drops domande collected under an earlier
            // GetElencoSyveraSelrilioIntegrazioniSalariali element.
            localName.equals(elencoTag, true) -> salariali = ArrayList()
            localName.equals(domandaTag, true) -> salariale =
                IntegrazioneSalariale()
            localName.equals(prestazioneTag, true) -> prestazione =
                IntegrazioneSalariale.Prestazione()
            localName.equals(pagamentiTag, true) -> pagamenti = ArrayList()
            localName.equals(pagamentoTag, true) -> {
                pagamento =
                    IntegrazioneSalariale.Pagamento()
                inPagamento = true
            }

        }

    }
    private val elencoTag = "GetElencoSyveraSelrilioIntegrazioniSalariali"
    private val domandaTag = "Domanda"
    private val idTag = "ID"
    private val idDomandaTag = "IDDomanda"
    private val dataRicezioneDomandaTag = "DataRicezioneDomanda"
    private val esitoIndividualeTag = "EsitoIndividuale"
    private val richiestaAnticipoTag = "RichiestaAnticipo"
    private val dalreNexTag = "DalreNex"
    private val statoPagamentoAnticipoTag = "StatoPagamentoAnticipo"
    private val prestazioneTag = "Prestazione"
    private val dataAutorizzazioneTag = "DataAutorizzazione"
    private val numeroAutorizzazioneTag = "NumeroAutorizzazione"
    private val pecSedeInpsTag = "PECSedeINPSCompetente"
    private val periodoPrestRichiestoAlTag = "PeriodoPrestRichiestoAl"
    private val codFiscaleTag = "CodFiscale"
    private val periodoPrestRichiestoDalTag = "PeriodoPrestRichiestoDal"
    private val prestazTag = "Prestaz"
    private val protocolloTag = "Protocollo"
    private val sedeInpsTag = "SedeINPSCompetente"
    private val pagamentiTag = "Pagamenti"
    private val pagamentoTag = "Pagamento"
    private val idPagamentoTag = "IDPagamento"
    private val dataPagamentoTag = "DataPagamento"
    private val periodoPagamentoAlTag = "PeriodoPagamentoAl"
    private val periodoPagamentoDalTag = "PeriodoPagamentoDal"
    private val sr41PervenutoTag = "SR41Pervenuto"
    private val statoPagamentoTag = "StatoPagamento"
    private val segnalazioneTag = "Segnalazione"

}
