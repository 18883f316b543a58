/*
 * Holds a user's identity, contact and residence strings plus integer type codes, all non-null and
 * empty by default, and supports Java serialization.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class User(
    var nome: String = "",
    var cognome: String = "",
    var cf: String = "",
    var codiceInserimentoCF: String = "",
    var cellulare: String = "",
    var email: String = "",
    var tipiUtente: ArrayList<Int> = ArrayList(),
    var provinciaDiResidenza: String = ""
) : Serializable
