/*
 * Serializable aggregate of one domanda's nullable string fields, plus a nested AsiloNidoVO and
 * lists of MeseRichiestoVO and MeseInPagamentoVO. Java serialization needs every nested type to be
 * Serializable, and each of them is.
 */
package app.model.domande

import java.io.Serializable

data class DatiDomandaVO(
    var idDomanda: String? = null,
    var numeroProtocollo: String? = null,
    var annoRiferimento: String? = null,
    var cognomeRichiedente: String? = null,
    var nomeRichiedente: String? = null,
    var cognomeMinore: String? = null,
    var nomeMinore: String? = null,
    var dalreNex: String? = null,
    var dataStato: String? = null,
    var beneficio: String? = null,
    var asiloNido: AsiloNidoVO? = null,
    var listaMesiRichiesti: List<MeseRichiestoVO>? = null,
    var listaMesiInPagamento: List<MeseInPagamentoVO>? = null
) : Serializable
