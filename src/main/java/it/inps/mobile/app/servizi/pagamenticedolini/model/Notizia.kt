/*
 * Groups an event's code and description with its list of Domanda questions, which is empty by
 * default.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.model

import androidx.annotation.Keep

@Keep
data class Notizia(
    var codiceEvento: String = "",
    var descrizioneEvento: String = "",
    var listaDomande: List<Domanda> = ArrayList()
)
