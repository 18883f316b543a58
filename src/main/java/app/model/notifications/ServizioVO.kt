package app.model.notifications

/**
 * Pairs a service code with its description, both empty by default.
 */
data class ServizioVO(
    var codice: String = "",
    var descrizione: String = ""
)
