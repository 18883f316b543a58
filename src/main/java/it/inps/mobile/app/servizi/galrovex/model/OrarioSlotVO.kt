/*
 * Serializable value of three strings, each defaulting to empty, including disponibile.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OrarioSlotVO(
    var ora: String = "",
    var disponibile: String = "",
    var id: String = ""
)
    : Serializable
