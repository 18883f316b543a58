package app.model.domande

import java.io.Serializable

/**
 * A plain class rather than a data class, so equality is by identity, not by codice and
 * descrizione.
 */
class DocumentoVO : Serializable {
    var codice: String? = null
    var descrizione: String? = null
}
