/*
 * Describes one requested input as nullable strings plus optional FondoItem entries, without
 * validation.
 */
package it.inps.mobile.app.servizi.weltarix.model

import androidx.annotation.Keep
import pensione.FondoItem
import java.io.Serializable

/**
 * Limits and flags stay text, so callers must parse them before comparing values.
 */
@Keep
data class DatoRichiestoVO(
    var nome: String? = null,
    var descrizione: String? = null,
    var obbligatorio: String? = null,
    var tipoinput: String? = null,
    var tipovalore: String? = null,
    var valore: String? = null,
    var valoreminimo: String? = null,
    var valoremassimo: String? = null,
    var listaIntervalli: ArrayList<FondoItem>? = null
) : Serializable
