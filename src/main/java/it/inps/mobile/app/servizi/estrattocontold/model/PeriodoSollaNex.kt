/*
 * Holds one period's values as mutable nullable strings that default to null, so any missing field
 * stays null.
 */
package it.inps.mobile.app.servizi.estrattocontold.model

import androidx.annotation.Keep

@Keep
data class PeriodoSollaNex(
    var anno: String? = null,
    var trimestre: String? = null,
    var importo_pagamento: String? = null,
    var ore_retribuite: String? = null,
    var retribuzione_oraria_effettiva: String? = null,
    var settimane: String? = null
)
