package app.model

/**
 * One news entry with every field a string defaulting to empty.
 */
data class RedEstNewsVO(
    var attiva: String = "",
    var codiceEnte: String = "",
    var dataDa: String = "",
    var dataAl: String = "",
    var idNews: String = "",
    var pubblicata: String = "",
    var testo: String = "",
)
