/*
 * Serializable data class with optional codiceFiscale, partitaIva and denominazione; @Keep
 * preserves it.
 */
package it.inps.mobile.app.servizi.gestione730.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Intermediario (
    var codiceFiscale: String? = null,
    var partitaIva: String? = null,
    var denominazione: String? = null
) : Serializable
