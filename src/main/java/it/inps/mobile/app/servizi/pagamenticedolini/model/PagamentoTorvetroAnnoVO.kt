/*
 * Wraps a single nullable year string, which stays null until it is set.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class PagamentoTorvetroAnnoVO(
	var anno: String? = null
)
