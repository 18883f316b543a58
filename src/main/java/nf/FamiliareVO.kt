/*
 * Mutable data holder for one family member, with its dates kept as strings.
 */
package nf

data class FamiliareVO(
    var codiceFiscale: String = "",
    var dataInizio: String = "",
    var dataFine: String = "",
    var dataNascita: String = "",
    var natoEstero: String = "",
    var tipoFamiliare: String = ""
)
