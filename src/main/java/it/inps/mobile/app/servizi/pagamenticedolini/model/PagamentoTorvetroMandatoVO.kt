/*
 * Carries one payment record as nullable strings: amount, IBAN, month name and number, year,
 * method, status and paying office.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class PagamentoTorvetroMandatoVO(
	var anno: String? = null,
	var chiaveMandato: String? = null,
	var iban: String? = null,
	var importoPagamento: String? = null,
	var mese: String? = null,
	var numeroMese: String? = null,
	var modalitaPagamento: String? = null,
	var statoPagamento: String? = null,
	var ufficioPagatoreRendicontato: String? = null
)
