/*
 * Holds an employer's identity and address as strings, with the birth date split into year, month
 * and day, all empty by default.
 */
package app.model.notifications

data class DatoreLavoroVO(
    var codiceFiscale: String = "",
    val tipoPersona: String = "",
    var nome: String = "",
    var cognome: String = "",
    val denominazione: String = "",
    val dataNascitaAnno: String = "",
    val dataNascitaMese: String = "",
    val dataNascitaGiorno: String = "",
    val provincia: String = "",
    val comune: String = "",
    val indirizzo: String = "",
    val cap: String = ""
)
