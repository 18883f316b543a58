/*
 * Models a last-feedback record as a serializable data class whose fields are all nullable and
 * default to null, with a nested Stato/Codice result, plus lower-case read-only views of Commento
 * and Giudizio.
 */
package it.inps.mobile.app.servizi.consultazioneconguagli.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UltimoFeedback(
    var Presente: String? = null,
    var Data: String? = null,
    var Giudizio: String? = null,
    var Commento: String? = null,
    var IDFeedback: String? = null,
    var esitoOperazione: EsitoOperazione? = null
) : Serializable {
    @Keep
    data class EsitoOperazione(
        var Stato: String? = null,
        var Codice: String? = null
    ) : Serializable
}

// The fields under the lower-case names CipFeedbackFragment reads.
val UltimoFeedback.commento: String? get() = Commento
val UltimoFeedback.giudizio: String? get() = Giudizio
