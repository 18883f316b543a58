package it.inps.mobile.app.servizi.pridevio.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One invalidity category (WsCategoriaInvalidita); codice is sent as codiceCategoria.
 */
@Keep
data class CategoriaInvaliditaVO(
    var descrizione: String? = null,
    var idCategoria: String? = null,
    var codice: String? = null
) : Serializable
