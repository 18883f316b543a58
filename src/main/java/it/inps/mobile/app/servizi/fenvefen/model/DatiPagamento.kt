/*
 * Serializable payment details where ModalitaPagamento and Paese default to new instances, iban to
 * empty and isEstero to false, so no field starts null.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DatiPagamento(
    var modalitaPagamento: ModalitaPagamento = ModalitaPagamento(),
    var iban: String = "",
    var isEstero: Boolean = false,
    var paese: Paese = Paese()
) : Serializable
