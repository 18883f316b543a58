/*
 * Serializable result holder whose single esito defaults to an empty string, not null.
 */
package app.model.domande

import java.io.Serializable

data class CaricaDatiAllegatoVO(
    var esito: String = ""
) : Serializable
