/*
 * Serializable data class holding an attestazione as nullable base64 text.
 */
package it.inps.mobile.app.servizi.consultazioneisee.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Attestazione(
    var base64Binary: String? = null
) : Serializable
