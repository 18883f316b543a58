/*
 * Holds one question's code, description and answer, all defaulting to empty strings.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class Domanda(
    var codice: String = "",
    var descrizione: String = "",
    var risposta: String = ""
)
