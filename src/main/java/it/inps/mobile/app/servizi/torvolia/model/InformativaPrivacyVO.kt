/*
 * Two titles and two descriptions as mutable strings, each empty unless set.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class InformativaPrivacyVO(
    var primoTitolo: String = "",
    var secondoTitolo: String = "",
    var primaDescrizione: String = "",
    var secondaDescrizione: String = "",
)
