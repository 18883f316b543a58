/*
 * Serializable code-and-description pair; @Keep stops code shrinking from removing or renaming its
 * members.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PosizioneAssicurativaVO(var codice: String? = null,
                                   var descrizione: String? = null)
    : Serializable
