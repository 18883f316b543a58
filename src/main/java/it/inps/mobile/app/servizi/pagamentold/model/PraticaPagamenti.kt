/*
 * Holds one payment case as plain strings, with the application date split into separate fields
 * from year to milliseconds; every field defaults to empty, so a no-argument instance can be
 * built.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

@Keep
data class PraticaPagamenti(
    var numeroPratica: String = "",
    var tipoPratica:String = "",
    var oggettoPratica: String = "",
    var codiceSedeINPS: String = "",
    var descrizioneSedeINPS: String = "",
    var dataDomanda_anno: String = "",
    var dataDomanda_mese: String = "",
    var dataDomanda_giorno: String = "",
    var dataDomanda_ore: String = "",
    var dataDomanda_minuti: String = "",
    var dataDomanda_secondi: String = "",
    var dataDomanda_millisecondi: String = ""
)
