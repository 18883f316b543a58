package app.model.domande

import java.io.Serializable

/**
 * Serializable wrapper for one esito string. Unlike CaricaDatiAllegatoVO, its default is null.
 */
data class ValidazioniVO(
    var esito: String? = null
) : Serializable
