package app.model

/**
 * Self-employment amounts and periods, Italian and foreign, with every field a string defaulting
 * to empty.
 */
data class RedEstLavoroAutonomoVO(
    var importoItalia: String = "",
    var dalItaliano: String = "",
    var allItaliano: String = "",
    var importoEstero: String = "",
    var dalEstero: String = "",
    var alEstero: String = "",
    var numeroBimestre: String = "",
    var anno: String = "",
    var soggetto: String = "",
)
