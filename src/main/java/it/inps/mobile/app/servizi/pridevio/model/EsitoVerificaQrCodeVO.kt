/*
 * Holds a verification result as mutable fields that are all nullable and default to null, so an
 * instance can start empty. Only elencoArticolo4 is a list; every other field is a string.
 */
package it.inps.mobile.app.servizi.pridevio.model

import androidx.annotation.Keep

@Keep
data class EsitoVerificaQrCodeVO(
    var codice: String? = null,
    var elencoArticolo4: List<String>? = null,
    var giudizioPrimoGrado: String? = null,
    var giudizioPrimoGradoPercentuale: String? = null,
    var giudizioPrimoGradoValidoA: String? = null,
    var giudizioPrimoGradoValidoDa: String? = null,
    var giudizioRevisioneAnno: String? = null,
    var giudizioRevisioneMese: String? = null,
    var giudizioSecondoGrado: String? = null,
    var giudizioSecondoGradoPercentuale: String? = null,
    var giudizioSecondoGradoValidoA: String? = null,
    var giudizioSecondoGradoValidoDa: String? = null

)
