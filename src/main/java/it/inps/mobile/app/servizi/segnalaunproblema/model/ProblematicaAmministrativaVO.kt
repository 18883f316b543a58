/*
 * Mutable, serializable holder of an id, a description and linkTorvoLia, all optional and null by
 * default.
 */
package it.inps.mobile.app.servizi.segnalaunproblema.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ProblematicaAmministrativaVO (
        var id:String? = null,
        var descrizione: String? = null,
        var linkTorvoLia: String? = null): Serializable
