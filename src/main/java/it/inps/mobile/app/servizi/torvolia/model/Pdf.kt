/*
 * Six mutable string fields, each empty by default, so any of them can be omitted when
 * constructing and set later.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class Pdf(
    var idAllegato : String = "",
    var idRichiesta : String = "",
    var allegatoRichiesta : String = "",
    var nomeAllegato : String = "",
    var tipoAllegato : String = "",
    var contentTypeAllegato : String = ""
)
