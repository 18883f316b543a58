/*
 * Serializable holder of three nullable strings for an office, a company and a cessation date.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UltimoRapportoVO(
    var sedeInps : String? = null,
    var azienda : String? = null,
    var dataCessazioneAttivita : String? = null
) : Serializable
