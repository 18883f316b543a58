/*
 * Holds an employer's name, surname, email and tax code, all nullable with null defaults, kept
 * intact by @Keep.
 */
package it.inps.mobile.app.servizi.estrattocontold.model

import androidx.annotation.Keep

@Keep
data class DatiDatoreSollaNex(var nome: String? = null,
                                     var cognome: String? = null,
                                     var email: String? = null,
                                     var codiceFiscale: String? = null)
