/*
 * Holds one VOMaps entry: eleven fields, coordinates and flags included, all nullable Strings
 * defaulting to null.
 */
package it.inps.mobile.app.model.mappepoi

import androidx.annotation.Keep

/**
 * Keep retains this class and its members when code shrinking runs.
 */
@Keep
data class Banca(
    var denominazione: String? = null,
    var agenzia: String? = null,
    var indirizzo: String? = null,
    var cap: String? = null,
    var comune: String? = null,
    var provincia: String? = null,
    var raggio: String? = null,
    var isVendita: String? = null,
    var isIncasso: String? = null,
    var latitudine: String? = null,
    var longitudine: String? = null
): VOMaps()
