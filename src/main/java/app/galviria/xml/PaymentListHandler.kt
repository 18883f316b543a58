/*
 * Turns a SAX stream into a list of PagamentoVO objects. startElement resets the text buffer and
 * creates the list or a new payment when their tags open. characters fills the buffer. endElement
 * copies the buffer into the current payment, and adds that payment to the list when Pagamento
 * closes. The date and amounts stay raw strings.
 */
package app.galviria.xml

import it.inps.mobile.app.servizi.galvovik.model.PagamentoVO
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects payments from a SAX stream. payments stays null unless a GetListaPagamentiGalviria element
 * is opened.
 */
class PaymentListHandler : DefaultHandler() {
    val rootTag = "Segnalazione"
    val listTag = "GetListaPagamentiGalviria"
    val paymentTag = "Pagamento"
    val elaborationDateTag = "DataEleaborazione"
    val grossAmountTag = "ImportoLordo"
    val netAmountTag = "ImportoNetto"

    var payments: ArrayList<PagamentoVO>? = null
    var text: StringBuilder? = null
    var currentPayment: PagamentoVO? = null

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // Until the first Pagamento opens there is no current payment, so date and amount tags
        // before it are ignored.
        if (currentPayment != null) {
            if (localName.equals(elaborationDateTag, true)) {
                currentPayment?.dataEleaborazione = text.toString()
            } else if (localName.equals(grossAmountTag, true)) {
                currentPayment?.importoLordo = text.toString()
            } else if (localName.equals(netAmountTag, true)) {
                currentPayment?.importoNetto = text.toString()
            } else if (localName.equals(paymentTag, true)) {
                // If the list element never opened, payments is null and the finished payment is
                // dropped.
                payments?.add(currentPayment!!)
            }
        }
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)

        text = StringBuilder()

        when {
            // A Segnalazione element ends the parse with a SAXException.
            localName.equals(rootTag, true) -> throw SAXException()
            localName.equals(listTag, true) -> payments = arrayListOf()
            localName.equals(paymentTag, true) -> currentPayment = PagamentoVO()
        }
    }
}
