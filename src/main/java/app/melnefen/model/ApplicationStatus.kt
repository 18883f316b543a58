/*
 * Carries a status code and its description, both nullable and null by default.
 */
package app.melnefen.model

import java.io.Serializable

data class ApplicationStatus (
    var code: String? = null,
    var description: String? = null
) : Serializable
