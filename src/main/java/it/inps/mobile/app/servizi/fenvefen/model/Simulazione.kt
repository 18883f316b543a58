/*
 * Wraps a single nullable importo, stored as a string rather than a number.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Simulazione(

    var importo: String? = null
):Serializable
