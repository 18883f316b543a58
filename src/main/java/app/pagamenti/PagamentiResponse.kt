/*
 * SAX handler that builds the payment list: every start tag clears the text buffer, characters
 * collect text, and every end tag hands the trimmed text to the open payment or to the notice. A
 * payment is open from its Pagamento start tag to its end tag, where it joins the list. Callers
 * read pagamenti and segnalazione once the parse ends.
 */
package app.pagamenti

import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the payment status of the pensioner area: one PagamentoeTorvetroVO per Pagamento element,
 * its fields from the child elements of the same names (case ignored). A Segnalazione leaves
 * pagamenti null and is kept in segnalazione.
 */
class PagamentiResponse : DefaultHandler() {
    var pagamenti: ArrayList<PagamentoeTorvetroVO>? = null
    var segnalazione: String? = null
    private var pagamento: PagamentoeTorvetroVO? = null
    private var text = StringBuilder()

    @Throws(SAXException::class)
    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        // Reset at each start tag, so a leaf's end tag sees only its own text.
        text = StringBuilder()
        when {
            // A Pagamenti start tag always makes a new list, dropping any payments read before it.
            localName.equals("Pagamenti", true) -> pagamenti = ArrayList()
            localName.equals("Pagamento", true) -> pagamento = PagamentoeTorvetroVO()
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String, qName: String?) {
        val value = text.toString().trim()
        val p = pagamento
        when {
            // A repeated notice keeps only the last text.
            localName.equals("Segnalazione", true) -> segnalazione = value
            localName.equals("Pagamento", true) -> {
                if (p != null) {
                    // A Pagamento outside any Pagamenti still lands in a list created here.
                    if (pagamenti == null) pagamenti = ArrayList()
                    pagamenti!!.add(p)
                }
                pagamento = null
            }
            // Field tags met while no payment is open stop here and are dropped; Segnalazione and
            // Pagamento are tested first, so they still count.
            p == null -> {}
            localName.equals("anno", true) -> p.anno = value
            localName.equals("codiceFiscale", true) -> p.codiceFiscale = value
            localName.equals("codiceCausalePagamento", true) -> p.codiceCausalePagamento = value
            localName.equals("descrizioneCausalePagamento", true) -> p.descrizioneCausalePagamento = value
            localName.equals("chiaveMandato", true) -> p.chiaveMandato = value
            localName.equals("dataValuta", true) -> p.dataValuta = value
            localName.equals("importo", true) -> p.importo = value
            localName.equals("mese", true) -> p.mese = value
            localName.equals("codiceModalitaPagamento", true) -> p.codiceModalitaPagamento = value
            localName.equals("descrizioneModalitaPagamento", true) -> p.descrizioneModalitaPagamento = value
            localName.equals("note", true) -> p.note = value
            localName.equals("abi", true) -> p.abi = value
            localName.equals("cab", true) -> p.cab = value
            localName.equals("descrizioneFiliale", true) -> p.descrizioneFiliale = value
            localName.equals("ragioneSocialeBilancio", true) -> p.ragioneSocialeBilancio = value
            localName.equals("id", true) -> p.id = value
        }
    }
}
