/*
 * Serializable model of a user's semantics: a list of content codes with priorities, where every
 * field is nullable.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Classificazione(var semanticheUtente: SemanticheUtente? = null) : Serializable {

    //region SemanticheUtente

    data class SemanticheUtente(var listaSemanticheUtente: ArrayList<RispostaContenuti>? = null) : Serializable

    /**
     * Stores the priority as a String, so any numeric ordering must be done by the caller.
     */
    data class RispostaContenuti(
            var codiceContenuto: String? = null,
            var priorita: String? = null
    ) : Serializable

    //endregion
}
