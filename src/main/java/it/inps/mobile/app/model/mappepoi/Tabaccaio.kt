package it.inps.mobile.app.model.mappepoi

import androidx.annotation.Keep

/**
 *
 * Modello per Tabaccaio
 */

@Keep
data class Tabaccaio(
    var lotto: String? = null,
    var indirizzo: String? = null,
    var cap: String? = null,
    var comune: String? = null,
    var provincia: String? = null,
    var raggio: String? = null,
    var isVendita: String? = null,
    var isIncasso: String? = null,
    var latitudine: String? = null,
    var longitudine: String? = null
) : VOMaps()
