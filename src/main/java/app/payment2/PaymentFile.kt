package app.payment2

/**
 * One practice (tortalia item) of a pagamentirrr response. Date parts are unchecked strings.
 */
data class PaymentFile(
    var fileNumber: String = "",
    var fileType: String = "",
    var fileSubject: String = "",
    var officeCode: String = "",
    var officeDescription: String = "",
    var applicationYear: String = "",
    var applicationMonth: String = "",
    var applicationDay: String = "",
    var applicationHours: String = "",
    var applicationMinutes: String = "",
    var applicationSeconds: String = "",
    var applicationMillis: String = "",
)
