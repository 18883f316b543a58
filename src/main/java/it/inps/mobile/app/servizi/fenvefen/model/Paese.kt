/*
 * Serializable record of nullable id, paese and siglaPaese, each empty by default.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Paese(
    var id: String? = "",
    var paese: String? = "",
    var siglaPaese: String? = ""
) : Serializable {
    /**
     * Yields paese, or empty when it is null, never the text "null".
     */
    override fun toString(): String {
        return paese ?: ""
    }
}
