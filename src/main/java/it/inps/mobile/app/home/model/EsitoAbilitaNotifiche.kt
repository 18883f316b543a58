/*
 * Carries a device-registration result as a code plus description, both defaulting to empty.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class EsitoAbilitaNotifiche(
    var codiceEsitoInserimentoDevice: String = "",
    var descrizioneEsitoInserimentoDevice: String = ""
)
