package app.payment2

/**
 * The payment session of a pagamentirrr response: session id, insured person and virtual POS page,
 * as InsuredPracticeHandler and DirectDebitHandler fill it. Date parts are unchecked strings.
 */
data class MainPayment(
    var sessionId: String = "",
    var insuredData: InsuredPerson? = null,
    var posVirtualUrl: String = "",
    var preDebitYear: String = "",
    var preDebitMonth: String = "",
    var preDebitDay: String = "",
    var preDebitHours: String = "",
    var preDebitMinutes: String = "",
    var preDebitSeconds: String = "",
    var preDebitMillis: String = "",
) {
    /**
     * The insured person, with the birth date split into string parts.
     */
    data class InsuredPerson(
        var fiscalCode: String = "",
        var surname: String = "",
        var name: String = "",
        var birthYear: String = "",
        var birthMonth: String = "",
        var birthDay: String = "",
        var birthHours: String = "",
        var birthMinutes: String = "",
        var birthSeconds: String = "",
        var birthMillis: String = "",
        var province: String = "",
        var municipality: String = "",
        var address: String = "",
        var postalCode: String = "",
    )
}
