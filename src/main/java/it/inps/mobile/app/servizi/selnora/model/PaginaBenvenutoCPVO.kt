/*
 * Carries the same recipient, title and return strings as ElencoDocumentiCPVO, but without the
 * document list or count.
 */
package it.inps.mobile.app.servizi.selnora.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PaginaBenvenutoCPVO(
    var destinatario: String? = null,
    var listStringOfRitorno: List<String>? = null,
    var titoloDestinatario: String? = null
): Serializable
