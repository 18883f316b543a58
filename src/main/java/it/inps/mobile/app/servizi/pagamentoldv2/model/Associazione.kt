/*
 * Serializable code-and-name pair, both empty by default, kept intact by @Keep under shrinking.
 */
package it.inps.mobile.app.servizi.pagamentoldv2.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Associazione(
    var codice: String = "",
    var denominazione: String = ""
) : Serializable
