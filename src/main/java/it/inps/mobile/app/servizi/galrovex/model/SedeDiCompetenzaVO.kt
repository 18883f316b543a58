/*
 * Value of three nullable strings, each defaulting to null when not set.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep

@Keep
data class SedeDiCompetenzaVO(
    var esito: String? = null,
    var codiceSede: String? = null,
    var denominazione: String? = null
)
