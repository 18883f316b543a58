/*
 * Carries five string fields, each defaulting to empty, in a Serializable data class that @Keep
 * protects from shrinking.
 */
package it.inps.mobile.app.servizi.consultazioneconguagli.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InfoPrevidenziale(
    var competenza: String = "",
    var inquadramento: String = "",
    var imponibileComplessivo: String = "",
    var eventiSelrilio: String = "",
    var denominazioneAzienda: String = ""
) : Serializable
