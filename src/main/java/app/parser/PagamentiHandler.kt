/*
 * Parses a payment status reply into the list of Pagamento objects held in pagamenti. Opening
 * statopagamenti creates the list, and each opening pagamento creates a fresh item. Closing one of
 * the item's child tags copies the buffered text into the matching string property, and closing
 * pagamento appends the item. The buffer restarts at each opening tag, so it holds just the
 * closing element's own text; tag names match ignoring case.
 */
package app.parser

import it.inps.mobile.app.home.model.Pagamento
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PagamentiHandler() : DefaultHandler() {
    var text: StringBuilder? = null
    /**
     * This stays null when no statopagamenti element appears, and items closed in that case are
     * kept nowhere.
     */
    var pagamenti: ArrayList<Pagamento>? = null
    var pagamento: Pagamento? = null
    val segnalazioneTag = "Segnalazione"
    val listTag = "statopagamenti"
    val itemTag = "pagamento"
    val tipoPagamentoTag = "TipoPagamento"
    val codiceTag = "Codice"
    val descrizioneTag = "Descrizione"
    val annoTag = "Anno"
    val meseTag = "Mese"
    val importoTag = "Importo"
    val dataDisposizioneTag = "DataDisposizione"
    val statoTag = "Stato"
    val descrizioneUfficioPagatoreTag = "DescrizioneUfficioPagatore"
    val idTag = "id"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.let {
            it.append(ch, start, length)
        }
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)
        // The item is appended only if the list exists. Pagamento was set when this element
        // opened, so the non-null assertion holds for any well-formed document.
        if (localName.equals(itemTag, true)) {
            pagamenti?.let {
                it.add(pagamento!!)
            }
        }else if (localName.equals(tipoPagamentoTag, true)) {
            pagamento?.let {
                it.tipoPagamento = text.toString()
            }
        }else if (localName.equals(codiceTag, true)) {
            pagamento?.let {
                it.codice = text.toString()
            }
        }else if (localName.equals(descrizioneTag, true)) {
            pagamento?.let {
                it.descrizione = text.toString()
            }
        }else if (localName.equals(annoTag, true)) {
            pagamento?.let {
                it.anno = text.toString()
            }
        }else if (localName.equals(meseTag, true)) {
            pagamento?.let {
                it.mese = text.toString()
            }
        }else if (localName.equals(importoTag, true)) {
            pagamento?.let {
                it.importo = text.toString()
            }
        }else if (localName.equals(dataDisposizioneTag, true)) {
            pagamento?.let {
                it.dataDisposizione = text.toString()
            }
        }else if (localName.equals(statoTag, true)) {
            pagamento?.let {
                it.stato = text.toString()
            }
        }else if (localName.equals(descrizioneUfficioPagatoreTag, true)) {
            pagamento?.let {
                it.descrizioneUfficioPagatore = text.toString()
            }
        }else if (localName.equals(idTag, true)) {
            pagamento?.let {
                it.id = text.toString()
            }
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            // A Segnalazione element ends parsing with a SAXException.
            throw SAXException()
        }else if (localName.equals(itemTag, true)) {
            pagamento = Pagamento()
        }else if (localName.equals(listTag, true)) {
            pagamenti = ArrayList()
        }
    }
}
