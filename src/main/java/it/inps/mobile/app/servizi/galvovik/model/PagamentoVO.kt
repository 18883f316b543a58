/*
 * Groups three nullable strings, all null by default, for a payment's date, gross amount and net
 * amount.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep

@Keep
data class PagamentoVO(
    var dataEleaborazione : String? = null,
    var importoLordo : String? = null,
    var importoNetto : String? = null
)
