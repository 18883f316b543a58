package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * mostraBottoneInfo defaults to false and testoInfo to empty, and both are non-null, unlike
 * Codice.
 */
@Keep
data class Lista(
    var codice: String? = null,
    var descrizione: String? = null,
    var mostraBottoneInfo: Boolean = false, // Proprietà per mostrare il bottone info
    var testoInfo: String = "" // Testo per il bottone info
) : Serializable
