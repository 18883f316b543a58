/*
 * Holds one document's fields as nullable strings, each defaulting to null when omitted.
 */
package it.inps.mobile.app.servizi.selnora.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming these members.
 */
@Keep
data class Documenti(
    var altroDestinatario: String? = null,
    var dataInvio: String? = null,
    var idLotto: String? = null,
    var idMassiva: String? = null,
    var indiceDocumento: String? = null,
    var oggetto: String? = null,
    var tipoDocuemnto: String? = null,
): Serializable
