/*
 * Mutable data holder for one request record, where every field, presence flags included, is a
 * string that defaults to empty.
 */
package nf

data class DomandaVO(
    var annoCompetenza: String = "",
    var codicePratica: String = "",
    var istanza: String = "",
    var numeroLiquidazione: String = "",
    var dalreNex: String = "",
    var tipoLiquidazione: String = "",
    var allegatoPresente: String = "",
    var documentoPresente: String = ""
)
