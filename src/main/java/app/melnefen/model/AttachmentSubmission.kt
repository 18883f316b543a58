/*
 * Holds one nullable outcome string, null until set, as a Serializable value.
 */
package app.melnefen.model

import java.io.Serializable

data class AttachmentSubmission(
    var outcome: String? = null
): Serializable
