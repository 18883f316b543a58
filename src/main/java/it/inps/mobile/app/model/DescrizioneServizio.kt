/*
 * Pairs a service title with its description; the no-argument constructor sets both to empty
 * strings.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep

@Keep
data class DescrizioneServizio (
    var titolo: String,
    var descrizione: String
){
    constructor(): this("", "")
}
