/*
 * Holds a declaration text, a note and the available PaymentModeType options. paymentTypes is a
 * val, so it is fixed at construction.
 */
package app.melnefen.model

import java.io.Serializable

data class PaymentMode (
    var declaration: String? = null,
    var sr163Note: String? = null,
    val paymentTypes: List<PaymentModeType>? = null
): Serializable
