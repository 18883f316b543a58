/*
 * A VOMaps entry shaped like Banca minus agenzia, its ten fields nullable Strings defaulting to
 * null.
 */
package it.inps.mobile.app.model.mappepoi

import androidx.annotation.Keep

/**
 * Defaults on every parameter also yield a no-argument constructor.
 */
@Keep
data class SedeInps(
    var denominazione: String? = null,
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
