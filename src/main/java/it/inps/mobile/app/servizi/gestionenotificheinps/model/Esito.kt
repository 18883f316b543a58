/*
 * Holds a nullable code and description pair, serializable and kept by @Keep.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Esito(
    var Codice: String? = null,
    var Descrizione: String? = null
) : Serializable
