/*
 * Mutable holder for titolo, testo, token and codiceEsito, each an empty string by default.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

@Keep
data class AiutoPage (
    var titolo: String ="",
    var testo: String   ="",
    var token: String   ="",
    var codiceEsito: String   =""

)
