/*
 * Wraps one nullable string that stays null until it is set.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Version(
    var string: String? = null
) : Serializable
