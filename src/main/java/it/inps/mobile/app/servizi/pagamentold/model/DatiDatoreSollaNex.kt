/*
 * Mutable record of nome, cognome, email and codiceFiscale, all empty strings by default.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

@Keep
data class DatiDatoreSollaNex(
    var nome: String  = "",
    var cognome: String  = "",
    var email: String  = "",
    var codiceFiscale: String =""
)
