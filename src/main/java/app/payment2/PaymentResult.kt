package app.payment2

/**
 * The outcome of an instalment payment: the paid instalments, transaction ids and amounts, and
 * pre-debit and debit dates split into unchecked string parts. installments stays null until read.
 */
data class PaymentResult(
    var installments: ArrayList<PaymentInstallment>? = null,
    var partnerTransactionId: String = "",
    var agencyTransactionId: String = "",
    var transactionAmount: String = "",
    var commissionAmount: String = "",
    var paymentBeneficiary: String = "",
    var userEmail: String = "",
    var preDebitYear: String = "",
    var preDebitMonth: String = "",
    var preDebitDay: String = "",
    var preDebitHours: String = "",
    var preDebitMinutes: String = "",
    var preDebitSeconds: String = "",
    var preDebitMillis: String = "",
    var debitYear: String = "",
    var debitMonth: String = "",
    var debitDay: String = "",
    var debitHours: String = "",
    var debitMinutes: String = "",
    var debitSeconds: String = "",
    var debitMillis: String = "",
)
