/*
 * Carries one record of sixteen text fields, each nullable, mutable and defaulting to null, so a
 * record can be built empty and filled in field by field.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class PagamentoeTorvetroVO(
    var anno: String? = null,
    var codiceFiscale: String? = null,
    var codiceCausalePagamento: String? = null,
    var descrizioneCausalePagamento: String? = null,
    var chiaveMandato: String? = null,
    var dataValuta: String? = null,
    var importo: String? = null,
    var mese: String? = null,
    var codiceModalitaPagamento: String? = null,
    var descrizioneModalitaPagamento: String? = null,
    var note: String? = null,
    var abi: String? = null,
    var cab: String? = null,
    var descrizioneFiliale: String? = null,
    var ragioneSocialeBilancio: String? = null,
    var id: String? = null
)
