/*
 * Builds a PaymentResult from a SAX stream. The root creates the result and an installment list,
 * each item element creates a PaymentInstallment that is appended when the item closes, and
 * closing the paid installments element hands the list to the result. Four flags, set and cleared
 * by the date group elements, route the shared date subtags: due and payment dates go into the
 * current installment, and pre-debit and debit dates go into the result. Every element start
 * clears the text buffer, endElement copies it into the field the closing tag selects, and an
 * error-report element aborts the parse.
 */
package app.inps.xml

import app.payment2.PaymentInstallment
import app.payment2.PaymentResult
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PaymentsHandler : DefaultHandler() {


    /**
     * Null until the root element opens; values whose tags close earlier are dropped by the safe
     * calls.
     */
    var result: PaymentResult? = null
    private val rootTag = "pagamentirrr"
    private val amountTag = "importo"
    private val installmentNumberTag = "numeroRata"
    private val codeLineTag = "codeLine"
    private val typeTag = "tipoRata"
    /**
     * These seven subtags appear in all four date groups; only the in* flags tell which group a
     * closing subtag belongs to.
     */
    private val yearTag = "anno"
    private val monthTag = "mese"
    private val dayTag = "giorno"
    private val hourTag = "ore"
    private val minuteTag = "minuti"
    private val secondTag = "secondi"
    private val millisecondTag = "millisecondi"
    private val agencyTransactionTag = "idTransazioneINPS"
    private val agreementTransactionTag = "idTransazioneConvenzionato"
    private val transactionAmountTag = "importoTransazione"
    private val commissionTag = "importoCommissioni"
    private val userEmailTag = "emailUtente"
    private val beneficiaryTag = "beneficiarioPagamento"
    private val transactionDetailTag = "dettaglioTransazione"
    private val preDebitDateTag = "dataPreincasso"
    private val debitDateTag = "dataIncasso"
    private val paymentDateTag = "dataPagamento"
    private val dueDateTag = "dataScadenza"
    private val itemTag = "item"
    private val paidRatesTag = "ratePagate"

    private val errorTag = "Segnalazione"

    /**
     * Each flag is true from the opening to the closing tag of its date group.
     */
    private var inPaymentDate = false
    private var inDueDate = false
    private var inPreDebitDate = false
    private var inDebitDate = false

    /**
     * Replaced at each item start and not cleared at item end, so installment fields that close
     * after an item still land in the last installment.
     */
    private var currentItem: PaymentInstallment? = null
    /**
     * Callers cannot see it until the paid installments element closes and it is assigned to
     * result.installments.
     */
    private var items: ArrayList<PaymentInstallment>? = null
    /**
     * Reset at every element start, so at a leaf element's end it holds exactly that element's
     * text.
     */
    private var buffer: StringBuilder? = null

    /**
     * Appends each chunk of character data, because a parser may split one text node across
     * several calls.
     */
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        if (buffer != null) buffer!!.append(ch, start, length)
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        //import of code line, amount of one fee
        if (localName == codeLineTag) {
            currentItem?.apply {
                codeLine = buffer.toString()
            }
        } else if (localName.equals(amountTag, ignoreCase = true)) {
            currentItem?.apply {
                amount = buffer.toString()
            }
        } else if (localName.equals(installmentNumberTag, ignoreCase = true)) {
            currentItem?.apply {
                installmentNumber = buffer.toString()
            }
        } else if (localName.equals(typeTag, ignoreCase = true)) {
            currentItem?.apply {
                installmentType = buffer.toString()
            }
        }
        //due date
        //import due date details
        else if (localName.equals(yearTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueYear = buffer.toString()
            }
        } else if (localName.equals(dayTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueDay = buffer.toString()
            }
        } else if (localName.equals(monthTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueMonth = buffer.toString()
            }
        } else if (localName.equals(millisecondTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueMillis = buffer.toString()
            }
        } else if (localName.equals(minuteTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueMinutes = buffer.toString()
            }
        } else if (localName.equals(hourTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueHours = buffer.toString()
            }
        } else if (localName.equals(secondTag, ignoreCase = true) && inDueDate) {
            currentItem?.apply {
                dueSeconds = buffer.toString()
            }
        } else if (localName.equals(itemTag, ignoreCase = true)) {
            //import one single fee to the list
            items?.add(currentItem!!)
        }
        //payment date
        //import payment date details
        else if (localName.equals(yearTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentYear = buffer.toString()
            }
        } else if (localName.equals(dayTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentDay = buffer.toString()
            }
        } else if (localName.equals(monthTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentMonth = buffer.toString()
            }
        } else if (localName.equals(millisecondTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentMillis = buffer.toString()
            }
        } else if (localName.equals(minuteTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentMinutes = buffer.toString()
            }
        } else if (localName.equals(hourTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentHours = buffer.toString()
            }
        } else if (localName.equals(secondTag, ignoreCase = true) && inPaymentDate) {
            currentItem?.apply {
                paymentSeconds = buffer.toString()
            }
        }
        //closed fee list
        else if (localName.equals(paidRatesTag, ignoreCase = true)) {
            // Without this step the installments collected from items never reach the result.
            result?.apply {
                installments = items
            }
        } else if (localName.equals(yearTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitYear = buffer.toString()
            }
        } else if (localName.equals(dayTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitDay = buffer.toString()
            }
        } else if (localName.equals(monthTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitMonth = buffer.toString()
            }
        } else if (localName.equals(millisecondTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitMillis = buffer.toString()
            }
        } else if (localName.equals(minuteTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitMinutes = buffer.toString()
            }
        } else if (localName.equals(hourTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitHours = buffer.toString()
            }
        } else if (localName.equals(secondTag, ignoreCase = true) && inPreDebitDate) {
            result?.apply {
                preDebitSeconds = buffer.toString()
            }
        } else if (localName.equals(yearTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitYear = buffer.toString()
            }
        } else if (localName.equals(dayTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitDay = buffer.toString()
            }
        } else if (localName.equals(monthTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitMonth = buffer.toString()
            }
        } else if (localName.equals(millisecondTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitMillis = buffer.toString()
            }
        } else if (localName.equals(minuteTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitMinutes = buffer.toString()
            }
        } else if (localName.equals(hourTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitHours = buffer.toString()
            }
        } else if (localName.equals(secondTag, ignoreCase = true) && inDebitDate) {
            result?.apply {
                debitSeconds = buffer.toString()
            }
        }
        //simple strings
        else if (localName.equals(beneficiaryTag, ignoreCase = true)) {
            // These transaction fields are not tied to any context, so the last element with each
            // name in the document sets the value.
            result?.apply {
                paymentBeneficiary = buffer.toString()
            }
        } else if (localName.equals(agreementTransactionTag, ignoreCase = true)) {
            result?.apply {
                partnerTransactionId = buffer.toString()
            }
        } else if (localName.equals(agencyTransactionTag, ignoreCase = true)) {
            result?.apply {
                agencyTransactionId = buffer.toString()
            }
        } else if (localName.equals(commissionTag, ignoreCase = true)) {
            result?.apply {
                commissionAmount = buffer.toString()
            }
        } else if (localName.equals(transactionAmountTag, ignoreCase = true)) {
            result?.apply {
                transactionAmount = buffer.toString()
            }
        } else if (localName.equals(userEmailTag, ignoreCase = true)) {
            result?.apply {
                userEmail = buffer.toString()
            }
        } else if (localName.equals(transactionDetailTag, ignoreCase = true)) {
            //nothing
        }
        //to exit on closing tags
        else if (localName.equals(debitDateTag, ignoreCase = true)) {
            // Clearing the flag on the group's closing tag keeps later shared subtags from being
            // routed into this date.
            inDebitDate = false
        } else if (localName.equals(preDebitDateTag, ignoreCase = true)) {
            inPreDebitDate = false
        } else if (localName.equals(paymentDateTag, ignoreCase = true)) {
            inPaymentDate = false
        } else if (localName.equals(dueDateTag, ignoreCase = true)) {
            inDueDate = false
        }
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String, localName: String, qName: String, attributes: Attributes
    ) {
        super.startElement(uri, localName, qName, attributes)
        buffer = StringBuilder()

        when {
            //throw the error page during parsing
            localName.equals(errorTag, ignoreCase = true) -> {
                // An error-report element ends parsing with a SAXException that has no message;
                // fields already filled stay in result.
                throw SAXException()
            }

            localName.equals(rootTag, ignoreCase = true) -> {
                // Opening the root discards any result and list from earlier use of this handler.
                result = PaymentResult()
                items = ArrayList()
            }

            // A date group start only raises its flag; the date values themselves arrive as
            // separate child elements.
            localName.equals(paymentDateTag, ignoreCase = true) -> {
                inPaymentDate = true
            }

            localName.equals(dueDateTag, ignoreCase = true) -> {
                inDueDate = true
            }

            localName.equals(preDebitDateTag, ignoreCase = true) -> {
                inPreDebitDate = true
            }

            localName.equals(debitDateTag, ignoreCase = true) -> {
                inDebitDate = true
            }
            //new item
            localName.equals(itemTag, ignoreCase = true) -> {
                // A fresh installment for each item, so the branches above fill a new object for
                // each list entry.
                currentItem = PaymentInstallment()
            }
        }
    }

}
