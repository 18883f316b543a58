/*
 * Describes one payment option by code and description, and ibanAndNotesVisible is kept as a
 * string.
 */
package app.melnefen.model

import java.io.Serializable

data class PaymentModeType(
    var code: String = "",
    var description: String = "",
    var ibanAndNotesVisible: String = ""
): Serializable
