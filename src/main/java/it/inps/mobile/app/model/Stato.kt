/*
 * Holds an id and description pair, both empty strings by default.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep

@Keep
data class Stato(
    var id: String = "",
    var descrizione: String = ""
)
