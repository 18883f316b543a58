/*
 * Immutable wrapper around the service list, empty until ServiziViewModel copies one in.
 */
package it.inps.mobile.app.home.viewmodel

import androidx.annotation.Keep
import it.inps.mobile.app.model.Servizio
import java.io.Serializable

@Keep
data class ServiziState
    (
    val listaServizi: List<Servizio> =
        emptyList()
) : Serializable
