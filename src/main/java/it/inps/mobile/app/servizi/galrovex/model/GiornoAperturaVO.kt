/*
 * Holds six nullable strings: mattina, pomeriggio, and an opening and closing time for each half;
 * unlike ContattoVO, it is Serializable.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GiornoAperturaVO(
    var mattina: String? = null,
    var pomeriggio: String? = null,
    var orarioMattinaApertura: String? = null,
    var orarioMattinaChiusura: String? = null,
    var orarioPomeriggioApertura: String? = null,
    var orarioPomeriggioChiusura: String? = null
)
    : Serializable
