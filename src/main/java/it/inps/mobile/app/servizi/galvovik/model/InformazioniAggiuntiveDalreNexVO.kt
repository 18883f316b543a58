/*
 * Holds a single description string that defaults to empty and can be serialized.
 */
package it.inps.mobile.app.servizi.galvovik.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InformazioniAggiuntiveDalreNexVO(var descrizione: String = "") : Serializable
