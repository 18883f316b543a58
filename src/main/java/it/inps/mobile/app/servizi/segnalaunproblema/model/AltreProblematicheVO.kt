/*
 * Mutable, serializable holder of three optional strings, each null until set in the constructor
 * or later.
 */
package it.inps.mobile.app.servizi.segnalaunproblema.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AltreProblematicheVO (
        var idProblematica:String? = null,
        var descrizione: String? = null,
        var ticonsigliamo: String? = null): Serializable
