/*
 * Serializable value holding a data string, a nullable list of OrarioSlotVO and
 * messaggioDisservizio, both strings defaulting to empty.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GiornoSlotVO(
    var data: String = "",
    var listaOrariSlot: ArrayList<OrarioSlotVO>? = null,
    var messaggioDisservizio: String = ""
)
    : Serializable
