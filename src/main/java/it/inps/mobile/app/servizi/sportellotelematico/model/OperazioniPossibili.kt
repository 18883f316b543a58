/*
 * Serializable holder for four nullable string flags, one for each possible operation, all null by
 * default.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OperazioniPossibili (

    var flagInvio: String? = null,
    var flagCancellazione: String? = null,
    var flagConformita: String? = null,
    var flagMeeting: String? = null

): Serializable
