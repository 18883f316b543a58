/*
 * Holds an activation outcome and meeting URL, both non-null strings defaulting to empty.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AttivazioneWeltaTia(
    var esito: String = "",
    var urlTeams: String = ""
) : Serializable
