/*
 * Mutable, serializable holder of an id, a description and an endpoint string, all null by
 * default.
 */
package it.inps.mobile.app.servizi.segnalaunproblema.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ProblematicaVO (
        var id:String? = null,
        var descrizione: String? = null,
        var endpoint: String? = null) : Serializable
