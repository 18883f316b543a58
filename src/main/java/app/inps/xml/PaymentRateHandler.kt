/*
 * Parses a SAX stream into a list of PaymentInstallment objects: the pagamentirrr root creates the
 * list, each item start tag creates a new installment, and each item end tag appends it.
 * startElement resets a shared text buffer, characters fills it, and endElement copies it into the
 * field named by the closing tag. The shared date tag names go to due-date fields inside
 * dataScadenza and to payment-date fields inside dataPagamento. Two flags track these containers
 * and are switched by their start and end tags. A Segnalazione element aborts the parse with
 * SAXException.
 */
package app.inps.xml

import app.payment2.PaymentInstallment
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PaymentRateHandler : DefaultHandler() {

    private var text: StringBuilder? = null

    /**
     * Read by the caller after parsing; if the root tag never opened it stays null, and finished
     * items are not stored.
     */
    var items: ArrayList<PaymentInstallment>? = null
    /**
     * Replaced at each item start tag, so each list entry is a distinct object; the safe calls
     * skip field tags that close before the first item.
     */
    private var currentItem: PaymentInstallment? = null

    /**
     * Set by the start tag of its container element and cleared by that container's end tag.
     */
    private var inDataPagamento = false
    private var inDataScadenza = false

    private val rootTag = "pagamentirrr"
    private val importoTag = "importo"
    private val numeroRataTag = "numeroRata"
    private val codeLineTag = "codeLine"
    private val tipoRataTag = "tipoRata"

    /**
     * These names are the same as the payment-date names below, so only the flags in endElement
     * decide which set of fields a tag fills.
     */
    private val annoRataTag = "anno"
    private val meseRataTag = "mese"
    private val giornoRataTag = "giorno"
    private val oreRataTag = "ore"
    private val minutiRataTag = "minuti"
    private val secondiRataTag = "secondi"
    private val millisecondiRataTag = "millisecondi"

    private val annoPagamentoTag = "anno"
    private val mesePagamentoTag = "mese"
    private val giornoPagamentoTag = "giorno"
    private val orePagamentoTag = "ore"
    private val minutiPagamentoTag = "minuti"
    private val secondiPagamentoTag = "secondi"
    private val millisecondiPagamentoTag = "millisecondi"

    private val dataPagamentoTag = "dataPagamento"
    private val dataScadenzaTag = "dataScadenza"

    private val itemTag = "item"
    private val rateTag = "rate"
    private val segnalazioneTag = "Segnalazione"

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        super.characters(ch, start, length)
        text?.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The order of the branches matters for the shared date names: the due-date branches are
        // tested first, so a tag closed while both flags are set fills the due-date field. For
        // example, a mese tag inside dataPagamento, after the end of dataScadenza has cleared its
        // flag, reaches the paymentMonth branch.
        if (localName.equals(codeLineTag, true)) {
            currentItem?.codeLine = text.toString()
        } else if (localName.equals(importoTag, true)) {
            currentItem?.amount = text.toString()
        } else if (localName.equals(numeroRataTag, true)) {
            currentItem?.installmentNumber = text.toString()
        } else if (localName.equals(tipoRataTag, true)) {
            currentItem?.installmentType = text.toString()
        } else if (localName.equals(annoRataTag, true) && inDataScadenza) {
            currentItem?.dueYear = text.toString()
        } else if (localName.equals(giornoRataTag, true) && inDataScadenza) {
            currentItem?.dueDay = text.toString()
        } else if (localName.equals(meseRataTag, true) && inDataScadenza) {
            currentItem?.dueMonth = text.toString()
        } else if (localName.equals(millisecondiRataTag, true) && inDataScadenza) {
            currentItem?.dueMillis = text.toString()
        } else if (localName.equals(minutiRataTag, true) && inDataScadenza) {
            currentItem?.dueMinutes = text.toString()
        } else if (localName.equals(oreRataTag, true) && inDataScadenza) {
            currentItem?.dueHours = text.toString()
        } else if (localName.equals(secondiRataTag, true) && inDataScadenza) {
            currentItem?.dueSeconds = text.toString()
        } else if (localName.equals(itemTag, true)) {
            // For a well-formed stream this is not null here, since the matching item start tag
            // set it.
            items?.add(currentItem!!)
        } else if (localName.equals(annoPagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentYear = text.toString()
        } else if (localName.equals(giornoPagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentDay = text.toString()
        } else if (localName.equals(mesePagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentMonth = text.toString()
        } else if (localName.equals(millisecondiPagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentMillis = text.toString()
        } else if (localName.equals(minutiPagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentMinutes = text.toString()
        } else if (localName.equals(orePagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentHours = text.toString()
        } else if (localName.equals(secondiPagamentoTag, true) && inDataPagamento) {
            currentItem?.paymentSeconds = text.toString()
        } else if (localName.equals(dataPagamentoTag, true)) {
            inDataPagamento = false
        } else if (localName.equals(dataScadenzaTag, true)) {
            inDataScadenza = false
        } else if (localName.equals(rateTag, true)) {

        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?,
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Cleared on every start tag, so at an end tag the buffer holds only the text that came
        // after the latest start tag.
        text = StringBuilder()
        if (localName.equals(segnalazioneTag, true)) {
            throw SAXException()
        } else if (localName.equals(rootTag, true)) {
            items = ArrayList()
        } else if (localName.equals(dataPagamentoTag, true)) {
            inDataPagamento = true
        } else if (localName.equals(dataScadenzaTag, true)) {
            inDataScadenza = true
        } else if (localName.equals(itemTag, true)) {
            currentItem = PaymentInstallment()
        }
    }
}
