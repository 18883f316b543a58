/*
 * Holds one request record as six nullable strings defaulting to null; @Keep stops code shrinking
 * from removing or renaming it.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfld.model

import androidx.annotation.Keep

@Keep
data class DomandaRichiedenteVO(
    var numProtocollo: String? = null,
    var cfRichiedente: String? = null,
    var titoloRichiedente: String? = null,
    var annoRiferimento: String? = null,
    var dalreNex: String? = null,
    var id: String? = null
)
