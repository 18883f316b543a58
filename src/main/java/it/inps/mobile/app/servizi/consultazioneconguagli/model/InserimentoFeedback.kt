/*
 * Holds an optional feedback ID and a nested outcome of two nullable strings, both Serializable,
 * and an extension reads the outcome's Stato as stato.
 */
package it.inps.mobile.app.servizi.consultazioneconguagli.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InserimentoFeedback(
    var IDFeedback: String? = null,
    var esitoOperazione: EsitoOperazione? = null
) : Serializable {

    @Keep
    data class EsitoOperazione(
        var Stato: String? = null,
        var Codice: String? = null
    ) : Serializable
}

// The outcome under the lower-case name CipFeedbackFragment reads.
val InserimentoFeedback.EsitoOperazione.stato: String? get() = Stato
