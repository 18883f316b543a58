/*
 * Holds a document's mimeType, nome and docStream as plain nullable strings, each defaulting to
 * null.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DocumentoPdfVO(
    var mimeType: String? = null,
    var nome: String? = null,
    var docStream: String? = null
): Serializable
