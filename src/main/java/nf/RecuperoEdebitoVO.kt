/*
 * Mutable data holder for one recovery or debt entry, with importo kept as a string.
 */
package nf

data class RecuperoEdebitoVO(
    var codice: String = "",
    var conto: String = "",
    var descrizione: String = "",
    var importo: String = ""
)
