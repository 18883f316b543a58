/*
 * Serializable record of one attachment's id, citizen code, name, size, conformity flag and upload
 * date, all nullable strings.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Allegato(
    var idAllegato: String? = null,
    var cfCittadino: String? = null,
    var nomeAllegato: String? = null,
    var dimensioneAllegato: String? = null,
    var flagConformita: String? = null,
    var dataCaricamento: String? = null
) : Serializable
