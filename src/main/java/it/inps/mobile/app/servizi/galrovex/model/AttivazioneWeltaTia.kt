/*
 * Serializable holder of the esito and linkTeams strings, each empty by default.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AttivazioneWeltaTia(
    var esito: String = "",
    var linkTeams: String = ""
) : Serializable
