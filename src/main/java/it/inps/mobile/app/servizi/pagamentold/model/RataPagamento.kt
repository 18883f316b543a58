/*
 * Holds one payment instalment entirely as strings, with the payment and due dates each split into
 * year-to-millisecond fields.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

@Keep
data class RataPagamento(
    var dataPagamento_anno: String = "",
    var dataPagamento_mese: String = "",
    var dataPagamento_giorno: String = "",
    var dataPagamento_ore: String = "",
    var dataPagamento_minuti: String = "",
    var dataPagamento_secondi: String = "",
    var dataPagamento_millisecondi: String = "",
    var dataScadenza_anno: String = "",
    var dataScadenza_mese: String = "",
    var dataScadenza_giorno: String = "",
    var dataScadenza_ore: String = "",
    var dataScadenza_minuti: String = "",
    var dataScadenza_secondi: String = "",
    var dataScadenza_millisecondi: String = "",
    var importo: String = "",
    var numeroRata: String = "",
    var codeLine: String = "",
    var tipoRata: String = ""
)
