/*
 * Holds one payment record entirely as text fields, each nullable but empty by default, so amounts
 * and dates are strings.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class Pagamento(
    var tipoPagamento: String? = "",
    var codice: String? = "",
    var descrizione: String? = "",
    var anno: String? = "",
    var mese: String? = "",
    var importo: String? = "",
    var dataDisposizione: String? = "",
    var stato: String? = "",
    var descrizioneUfficioPagatore: String? = "",
    var id: String? = ""
)
