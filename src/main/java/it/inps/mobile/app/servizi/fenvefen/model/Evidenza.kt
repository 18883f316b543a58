/*
 * Serializable wrapper around a single nullable tipoEvidenza string, null by default.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Evidenza(
    var tipoEvidenza: String? = null
) : Serializable
