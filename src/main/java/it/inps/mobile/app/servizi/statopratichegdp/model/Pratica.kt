/*
 * Holds one pratica record as thirteen mutable, nullable String properties, with equals, hashCode,
 * toString and copy generated from all of them.
 */
package it.inps.mobile.app.servizi.statopratichegdp.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class. Since every parameter defaults
 * to null, a no-argument constructor also exists.
 */
@Keep
data class Pratica(
    var dataProtocollo: String? = null,
    var numeroPratica: String? = null,
    var numeroProtocollo: String? = null,
    var posizioneInGraduatoria: String? = null,
    var posizioneInGraduatoriaBorsaStudio: String? = null,
    var sede: String? = null,
    var sedeLavorazionePratica: String? = null,
    var statoPratica: String? = null,
    var tipoPratica: String? = null,
    var identificativoPratica: String? = null,
    var borseConcorso: String? = null,
    var esito: String? = null,
    var statoSucc: String? = null

)
