package it.inps.mobile.app.servizi.gestionenaspi.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Classe Video con descrizione e link del video
 */
@Keep
data class Video (
    var descrizione: String? = null,
    var link: String? = null
) : Serializable
