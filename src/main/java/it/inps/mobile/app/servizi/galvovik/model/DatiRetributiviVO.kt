/*
 * Wage figures kept as nullable text that defaults to null, so an empty instance is valid and each
 * value must be parsed before any arithmetic.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DatiRetributiviVO(
        var retribuzioneLorda: String? = null,
        var settimaneLavorate: String? = null,
        var retribuzioneLordaMediaMensile: String? = null,
        var importoLordoMensileMassimo: String? = null,
        var importoLordoMensileIndennitaGalviria: String? = null,
        var retribuzioneLordaTotaleQuadriennio: String? = null,
        var annoImportoLordo: String? = null
) : Serializable
