/*
 * Serializable triple of nullable lingua, nomeLabel and valore strings, each null by default.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Etichette(
    var lingua: String? = null,
    var nomeLabel: String? = null,
    var valore: String? = null
) : Serializable
