/*
 * Pairs a language value with its text as mutable strings that default to empty, and is kept
 * intact by code shrinking.
 */
package it.inps.mobile.app.servizi.velledex.model

import androidx.annotation.Keep

@Keep
data class LinguaVO (
        var lingua: String = "",
        var linguaTesto: String = ""
)
