/*
 * Code and description pair; the description defaults to a generic error message.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep

@Keep
data class Segnalazione(var codice: String = "", var descrizione: String = "Errore generico")
