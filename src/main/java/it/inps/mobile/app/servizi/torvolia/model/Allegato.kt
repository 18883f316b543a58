/*
 * Describes one attachment by name, id, extension, size and description, all strings defaulting to
 * empty; it is not Serializable.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class Allegato(
    var descrizioneAllegato: String = "",
    var dimensione: String = "",
    var estensioneAllegato: String = "",
    var nomeAllegato: String = "",
    var idAllegato: String = ""
)
