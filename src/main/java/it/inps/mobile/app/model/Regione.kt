/*
 * Serializable holder of four string fields, each defaulting to empty.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Regione(var nome: String = "", var sigla: String = "", var regione: String = "", var id_regione: String = "") : Serializable
