/*
 * Holds one applicant's request record as nullable strings that all default to null. Serializable
 * lets it travel through java.io serialization, and @Keep stops code shrinking from removing or
 * renaming it.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfaz.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DomandaRichiedenteVO(
    var numProtocollo: String? = null,
    var cfRichiedente: String? = null,
    var titoloRichiedente: String? = null,
    var annoRiferimento: String? = null,
    var periodo: String? = null,
    var dalreNex: String? = null,
    var id: String? = null,
    var azione: String? = null,
    var matricolaAzienda: String? = null,
    var denomAzienda: String? = null,
    var cfTitolareQuamevel: String? = null,
    var tipologiaRichiedente: String? = null
) : Serializable
