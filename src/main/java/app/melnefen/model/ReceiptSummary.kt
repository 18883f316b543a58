/*
 * Pairs a nullable name with a nullable pdfReceipt string, and both start as null.
 */
package app.melnefen.model

import java.io.Serializable

data class ReceiptSummary(
    var name: String? = null,
    var pdfReceipt: String? = null
) : Serializable
