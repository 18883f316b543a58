/*
 * Mutable, serializable holder of five optional strings, each null by default, so an empty
 * instance needs no arguments.
 */
package it.inps.mobile.app.servizi.segnalaunproblema.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinkers such as R8 from removing or renaming the class and its fields.
 */
@Keep
data class ProblematicaPinVO (
        var id:String? = null,
        var descrizione: String? = null,
        var telefonoContactCenter: String? = null,
        var linkContactCenter: String? = null,
        var linkRichiestaPin: String? = null): Serializable
