/*
 * Carries six optional form text strings as a Serializable value; every field defaults to null.
 */
package it.inps.mobile.app.servizi.weltarix.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DescrizioniFormVO(
    var nonLavA: String? = null,
    var nonLavB: String? = null,
    var disoccA: String? = null,
    var disoccB: String? = null,
    var sceltaFondoA: String? = null,
    var informativaImporto: String? = null
) : Serializable
