/*
 * Pairs a service id with its description, both empty by default.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ServizioMelbelorVO(
        var idServizio: String = "",
        var descrizioneServizio: String = ""
) : Serializable
