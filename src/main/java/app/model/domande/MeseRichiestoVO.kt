package app.model.domande

import java.io.Serializable

/**
 * Serializable pair of nullable strings, a mese and its numeroAllegati, which is kept as text
 * rather than a number.
 */
data class MeseRichiestoVO(
    var mese: String? = null,
    var numeroAllegati: String? = null
) : Serializable
