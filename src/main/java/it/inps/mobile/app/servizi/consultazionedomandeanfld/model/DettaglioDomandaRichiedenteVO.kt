/*
 * Holds the details of one application as plain strings, with every field nullable and defaulting
 * to null except the four azi flags, which are non-null strings defaulting to "false" rather than
 * Booleans. Because every parameter has a default, an instance can be built with no arguments and
 * filled in later through the mutable properties.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfld.model

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so the property
 * names stay as declared at runtime.
 */
@Keep
data class DettaglioDomandaRichiedenteVO(
    var id: String? = null,
    var protocollo: String? = null,
    var anno: String? = null,
    var datDomPeriodoDal: String? = null,
    var datDomPeriodoAl: String? = null,
    var datPresentazione: String? = null,
    var datDomData: String? = null,
    var ricCf: String? = null,
    var ricNome: String? = null,
    var ricCognome: String? = null,
    var ricTipo: String? = null,
    var ricEmail: String? = null,
    var ricCell: String? = null,
    var ricDomComune: String? = null,
    var ricDomIndirizzo: String? = null,
    var ricDomProvincia: String? = null,
    var ricDomCap: String? = null,
    var ricResComune: String? = null,
    var ricResIndirizzo: String? = null,
    var ricResProvincia: String? = null,
    var ricResCap: String? = null,
    var titCf: String? = null,
    var titNome: String? = null,
    var titCognome: String? = null,
    var genBenCf: String? = null,
    var genBenNome: String? = null,
    var genBenCognome: String? = null,
    var sedId: String? = null,
    var sedValue: String? = null,
    var modPagDescrizione: String? = null,
    var modPagAssegno: String? = null,
    var modPagAccredito: String? = null,
    var modPagIban: String? = null,
    var aziRiepilogo: String = "false",
    var aziRicevuta: String = "false",
    var aziAccoglimento: String = "false",
    var aziReiezione: String = "false"
)
