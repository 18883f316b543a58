/*
 * Mutable id and descrizione pair; equality and copy come from data class.
 */
package app.model3

data class Stato(
    var id : String = "",
    var descrizione : String = "")
