/*
 * Mutable id and descrizione strings, both defaulting to empty strings.
 */
package app.model3

data class Mittente(
    var id : String = "",
    var descrizione : String = ""
)
