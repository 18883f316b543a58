/*
 * Pairs a month name with its month number, both as nullable strings.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class PagamentoTorvetroMeseVO(
	var nomeMese: String? = null,
	var numeroMese: String? = null
)
