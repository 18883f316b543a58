/*
 * Holds a read-only orderNumber, mutable idSessione and urlPosVirtuale strings, an optional nested
 * Assicurato, and a dataPreincasso timestamp stored as seven separate strings.
 */
package app.payment2

/**
 * Only orderNumber is val, so changing it means building a new instance, for example through
 * copy(); datiAssicurato stays null until set.
 */
data class PagamentoMainVO(
    val orderNumber: String = "",
    var idSessione: String = "",
    var datiAssicurato: Assicurato? = null,
    var urlPosVirtuale: String = "",
    var dataPreincasso_anno: String = "",
    var dataPreincasso_mese: String = "",
    var dataPreincasso_giorno: String = "",
    var dataPreincasso_ore: String = "",
    var dataPreincasso_minuti: String = "",
    var dataPreincasso_secondi: String = "",
    var dataPreincasso_millisecondi: String = ""
) {
    /**
     * Nested data class whose dataNascita is split into the same seven string parts as the outer
     * timestamp, alongside other string fields that all default to empty.
     */
    data class Assicurato(
        var codiceFiscale: String = "",
        var cognome: String = "",
        var nome: String = "",
        var dataNascita_anno: String = "",
        var dataNascita_mese: String = "",
        var dataNascita_giorno: String = "",
        var dataNascita_ore: String = "",
        var dataNascita_minuti: String = "",
        var dataNascita_secondi: String = "",
        var dataNascita_millisecondi: String = "",
        var provincia: String = "",
        var comune: String = "",
        var indirizzo: String = "",
        var cap: String = ""
    )
}
