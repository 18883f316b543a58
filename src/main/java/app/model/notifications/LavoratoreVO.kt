package app.model.notifications

/**
 * Holds a worker's tax code, name and birth date as separate strings.
 */
data class LavoratoreVO(
    var codiceFiscale: String = "",
        var nome: String = "",
        var cognome: String = "",
    val dataNascitaAnno: String = "",
    val dataNascitaMese: String = "",
    val dataNascitaGiorno: String = ""
)
