/*
 * Holds two nullable strings, and isBozza is typed as text rather than as a Boolean.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Richiedente(
    var idMaster: String? = null,
    var isBozza: String? = null,
):Serializable
