package app.model.domande

import java.io.Serializable

/**
 * Serializable data class with the same two fields as DocumentoVO, but with value-based equality.
 */
data class TipologiaDocumentoVO(
    var codice: String? = null,
    var descrizione: String? = null
) : Serializable
