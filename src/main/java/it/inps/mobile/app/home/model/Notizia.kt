/*
 * Groups an event's code and description with its mutable list of questions.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class Notizia(
    var codiceEvento: String = "",
    var descrizioneEvento: String = "",
    var listaDomande : MutableList<Domanda> = arrayListOf()
)
