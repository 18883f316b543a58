package app.model.domande

import java.io.Serializable

/**
 * Serializable pair of nullable strings, holding a mese and its statoPagamento, as listed in
 * DatiDomandaVO.listaMesiInPagamento.
 */
data class MeseInPagamentoVO(
    var mese: String? = null,
    var statoPagamento: String? = null
) : Serializable
