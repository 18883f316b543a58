/*
 * Carries one Teams link string, empty by default, in a Java-serializable object.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UrlWeltaTia(
    var linkTeams: String = ""
) : Serializable
