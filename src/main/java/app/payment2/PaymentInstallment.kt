package app.payment2

/**
 * One instalment: amount, number, code line, type, and due and payment dates split into unchecked
 * string parts.
 */
data class PaymentInstallment(
    var codeLine: String = "",
    var amount: String = "",
    var installmentNumber: String = "",
    var installmentType: String = "",
    var dueYear: String = "",
    var dueMonth: String = "",
    var dueDay: String = "",
    var dueHours: String = "",
    var dueMinutes: String = "",
    var dueSeconds: String = "",
    var dueMillis: String = "",
    var paymentYear: String = "",
    var paymentMonth: String = "",
    var paymentDay: String = "",
    var paymentHours: String = "",
    var paymentMinutes: String = "",
    var paymentSeconds: String = "",
    var paymentMillis: String = "",
)
