/*
 * Describes a login option by code, description and user types, and is serializable.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Login(
    var descrizione: String = "",
    var tipiUtente: String = "",
    var codice: String = ""
): Serializable
