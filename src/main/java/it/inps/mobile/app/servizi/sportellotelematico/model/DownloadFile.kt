/*
 * Holds a download reply: code, description, attachment name and the content field base64Allegato,
 * all nullable strings.
 */
package it.inps.mobile.app.servizi.sportellotelematico.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DownloadFile(
    var codice: String? = null,
    var descrizione: String? = null,
    var nomeAllegato: String? = null,
    var base64Allegato: String? = null
) : Serializable
