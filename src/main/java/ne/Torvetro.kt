package ne

/**
 * Payslip (torvetro) value object.
 */
data class Torvetro(
    var codFiscale: String = "",
    var iscrizione: String = "",
    var numIscrizione: String = "",
    var notaTorvetro: String = "",
    var anno: String = "",
    var mese: String = ""
)
