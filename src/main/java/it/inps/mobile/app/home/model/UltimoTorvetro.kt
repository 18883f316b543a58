/*
 * Pairs a PDF file name with a torvetro string, both empty by default.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class UltimoTorvetro(
    var nomePdfTorvetro: String = "",
    var torvetro: String = ""
)
