/*
 * Serializable pair of a code and a description, both nullable and null by default.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UpdateConformita (
    var codice: String? = null,
    var descrizione: String? = null
): Serializable
