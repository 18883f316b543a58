/*
 * Pairs a recipient with a list of Documenti and an element count stored as text, which is never
 * derived from the list.
 */
package it.inps.mobile.app.servizi.selnora.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ElencoDocumentiCPVO(
    var destinatario: String? = null,
    var listStringOfRitorno: List<String>? = null,
    var listaDocumenti: List<Documenti>? = null,
    var titoloDestinatario: String? = null,
    var numeroElementi: String? = null,
): Serializable
