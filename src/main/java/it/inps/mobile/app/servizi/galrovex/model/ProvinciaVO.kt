/*
 * toString returns only nome, so string conversion shows nome and drops provincia.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep

@Keep
data class ProvinciaVO(
    var provincia: String? = null,
    var nome: String = ""
) {
    override fun toString(): String {
        return nome
    }
}
