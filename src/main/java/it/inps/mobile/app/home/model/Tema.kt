/*
 * Holds a nome and an idTema, both nullable and null until set.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep

@Keep
data class Tema(
    var nome: String? = null,
    var idTema: String? = null,
)
