/*
 * Serializable value object with four nullable strings. Its isPubblico and isPrivato flags are
 * strings, not booleans.
 */
package app.model.domande

import java.io.Serializable

data class AsiloNidoVO(
    var denominazione: String? = null,
    var partitaIva: String? = null,
    var isPubblico: String? = null,
    var isPrivato: String? = null
) : Serializable
