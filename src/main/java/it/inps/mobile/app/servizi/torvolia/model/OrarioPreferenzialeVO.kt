/*
 * Four mutable string fields, all empty by default; @Keep stops shrinking from removing them.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class OrarioPreferenzialeVO(
    var id : String = "",
    var descrizione : String = "",
    var riferimento : String = "",
    var arcatel : String = ""
)
