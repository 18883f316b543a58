/*
 * Gathers a calculation summary: beneficiary, duration, earlier applications and pay data, each
 * nullable, plus an informazioni text that is never null and defaults to empty.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Serializing this object succeeds only if every non-null nested object it holds is itself
 * Serializable.
 */
@Keep
data class ProspettoCalcoloVO(
    var datiBeneficiarioVO: DatiBeneficiarioVO? = null,
    var durataPrestazioneVO: DurataPrestazioneVO? = null,
    var listaDomandePrecedenti: List<DomandePrecedentiVO>? = null,
    var datiRetributiviVO: DatiRetributiviVO? = null,
    var informazioni: String = ""
) : Serializable
