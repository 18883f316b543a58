/*
 * Pairs two mutable strings that default to empty rather than null.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class UltimoTorvetro(
    var nomePdfTorvetro: String = "",
    var torvetro: String = "")
