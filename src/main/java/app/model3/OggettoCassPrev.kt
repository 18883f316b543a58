package app.model3

/**
 *  Oggetto cassetto generico
 */
data class OggettoCassPrev(
    var id: String = "",
    var descrizione: String = "",
    var categoria: String = ""
)
