/*
 * Wraps property reads of the application value objects and the parser as get-style functions,
 * each returning the property as it is, with no copy or null check.
 */
package app.bonus.fragments

import app.model.domande.DatiDomandaVO
import app.model.domande.MeseInPagamentoVO
import app.model.domande.MeseRichiestoVO
import parser.ApplicationDetailsParser

// Getter-style reads of the nursery-bonus application, as DatiDomandaFragment makes them.

fun DatiDomandaVO.getListaMesiInPagamento() = listaMesiInPagamento

fun DatiDomandaVO.getListaMesiRichiesti() = listaMesiRichiesti

/**
 * Two getMese functions coexist because their receiver types differ.
 */
fun MeseRichiestoVO.getMese() = mese

fun MeseRichiestoVO.getNumeroAllegati() = numeroAllegati

fun MeseInPagamentoVO.getMese() = mese

fun MeseInPagamentoVO.getStatoPagamento() = statoPagamento

fun ApplicationDetailsParser.getDetails() = details
