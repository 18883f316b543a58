/*
 * A mutable Serializable holder for a single outcome string that starts as null.
 */
package app.melnefen.model

import java.io.Serializable

data class ApplicationTermination(
    var outcome: String? = null
) : Serializable
