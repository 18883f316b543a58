/*
 * Serializable data class with the same nullable fields as Rimborsare: dichiarante and coniuge
 * codes, values, totale.
 */
package it.inps.mobile.app.servizi.gestione730.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Trattenere (
    var codiceDichiarante: String? = null,
    var codiceConiuge: String? = null,
    var dichiarante: String? = null,
    var coniuge: String? = null,
    var totale: String? = null
) : Serializable
