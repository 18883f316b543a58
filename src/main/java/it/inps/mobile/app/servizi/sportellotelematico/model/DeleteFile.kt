/*
 * Holds the code and description returned for a file deletion, both nullable and null by default.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DeleteFile(
    var codice: String? = null,
    var descrizione: String? = null
) : Serializable
