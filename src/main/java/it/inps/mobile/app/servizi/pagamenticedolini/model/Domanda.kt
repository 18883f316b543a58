/*
 * Holds one question with its code, text and answer, each defaulting to an empty string.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class Domanda(
    var codice: String = "",
    var descrizione: String = "",
    var risposta: String = ""
)
