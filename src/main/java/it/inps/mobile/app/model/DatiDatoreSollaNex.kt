/*
 * Carries a person's name, surname, email and fiscal code, all nullable and null by default.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep

@Keep
data class DatiDatoreSollaNex (
    var nome: String? = null,
    var cognome: String? = null,
    var email: String? = null,
    var codiceFiscale: String? = null
)
