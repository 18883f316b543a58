/*
 * Holds four strings that are empty by default; unlike the neighbouring models, it is not
 * Serializable.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep

@Keep
data class WeltaTia (
    var cfUtente: String = "",
    var idAppuntamento: String = "",
    var data: String = "",
    var nomeMelbelor: String = ""
)
