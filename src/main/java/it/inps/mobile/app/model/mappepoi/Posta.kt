/*
 * Holds one VOMaps entry, frazionario first, with every field a nullable String defaulting to
 * null.
 */
package it.inps.mobile.app.model.mappepoi

import androidx.annotation.Keep

/**
 * Only these constructor properties take part in the generated equals and hashCode.
 */
@Keep
data class Posta(
    var frazionario: String? = null,
    var denominazione: String? =  null,
    var indirizzo: String?  =  null,
    var cap: String?  = null,
    var comune: String?  = null,
    var provincia: String?  = null,
    var raggio: String? = null,
    var isVendita: String?  = null,
    var isIncasso: String?  = null,
    var latitudine: String?  = null,
    var longitudine: String? = null,
) : VOMaps()
