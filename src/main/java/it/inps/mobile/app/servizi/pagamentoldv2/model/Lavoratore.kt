/*
 * Serializable worker record of fiscal code, surname and name, all empty by default and kept by
 * @Keep.
 */
package it.inps.mobile.app.servizi.pagamentoldv2.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Lavoratore(
    var codiceFiscale: String = "",
    var cognome: String = "",
    var nome: String = ""
) : Serializable
