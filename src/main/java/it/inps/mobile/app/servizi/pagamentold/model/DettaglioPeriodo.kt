/*
 * Mutable record of anno, trimestre and three month fields, all kept as strings that start empty.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

@Keep
data class DettaglioPeriodo(
    var anno: String = "",
    var trimestre: String ="",
    var primomese: String   ="",
    var secondomese: String     ="",
    var terzomese: String  =""
)
