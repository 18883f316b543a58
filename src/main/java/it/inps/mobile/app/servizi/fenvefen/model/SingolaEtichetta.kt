/*
 * Wraps one string that defaults to empty text and cannot be null.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SingolaEtichetta(
    var string: String = ""
) : Serializable
