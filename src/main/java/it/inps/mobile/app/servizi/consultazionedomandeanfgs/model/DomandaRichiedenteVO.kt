/*
 * Plain holder of one request record whose nine fields are nullable strings defaulting to null;
 * @Keep stops shrinking tools removing or renaming it.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfgs.model

import androidx.annotation.Keep

@Keep
data class DomandaRichiedenteVO(
    var numProtocollo: String? = null,
    var cfRichiedente: String? = null,
    var titoloRichiedente: String? = null,
    var annoRiferimento: String? = null,
    var inizioPeriodo: String? = null,
    var finePeriodo: String? = null,
    var dalreNex: String? = null,
    var id: String? = null,
    var azione: String? = null
)
