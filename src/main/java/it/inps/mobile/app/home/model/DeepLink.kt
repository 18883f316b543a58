/*
 * Serializable holder for a deep link's fields, all nullable with null defaults, so a no-argument
 * constructor exists.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DeepLink(
        var codename:String? = null,
        var nomeServizio: String? = null,
        var isAuthRequired: Boolean? = null,
        var idNotifica: String? = null
): Serializable
