/*
 * Serializable data class of nullable strings: codes and values for dichiarante and coniuge plus
 * totale.
 */
package it.inps.mobile.app.servizi.gestione730.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Rimborsare (
    var codiceDichiarante: String? = null,
    var codiceConiuge: String? = null,
    var dichiarante: String? = null,
    var coniuge: String? = null,
    var totale: String? = null
) : Serializable
