/*
 * Groups transaction identifiers, amounts kept as text, an optional list of RataPagamento and two
 * timestamps, dataPreincasso and dataIncasso, each split into seven string parts from year to
 * milliseconds; nothing here parses or checks those parts.
 */
package app.payment2

/**
 * Every field is mutable and defaults to an empty string or null, so an instance can be built
 * empty and filled in field by field.
 */
data class PagamentiResult(
    var idTransazioneINPS: String = "",
    var idTransazioneConvenzionato: String = "",
    var importoTransazione: String = "",
    var importoCommissioni: String = "",
    var listaRate: ArrayList<RataPagamento>? = null,
    var dataPreincasso_anno: String = "",
    var dataPreincasso_mese: String = "",
    var dataPreincasso_giorno: String = "",
    var dataPreincasso_ore: String = "",
    var dataPreincasso_minuti: String = "",
    var dataPreincasso_secondi: String = "",
    var dataPreincasso_millisecondi: String = "",
    var dataIncasso_anno: String = "",
    var dataIncasso_mese: String = "",
    var dataIncasso_giorno: String = "",
    var dataIncasso_ore: String = "",
    var dataIncasso_minuti: String = "",
    var dataIncasso_secondi: String = "",
    var dataIncasso_millisecondi: String = "",
    var emailUtente: String = "",
    var beneficiarioPagamento: String = "",
)
