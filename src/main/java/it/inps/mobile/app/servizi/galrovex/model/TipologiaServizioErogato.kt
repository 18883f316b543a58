/*
 * Holds a service type's id, value and description, each defaulting to an empty string, and can be
 * Java-serialized.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TipologiaServizioErogato(
    var idTipologia: String = "",
    var valore: String = "",
    var descrizione: String = ""
) : Serializable
