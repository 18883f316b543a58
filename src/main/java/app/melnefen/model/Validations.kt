/*
 * Holds one nullable outcome string, null by default, as a Serializable value.
 */
package app.melnefen.model

import java.io.Serializable

data class Validations(
    var outcome: String? = null
): Serializable
