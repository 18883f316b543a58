/*
 * Holds a fixed titolo and a mutable testo, both defaulting to empty strings.
 */
package app.payment2

data class AiutoPage(
    val titolo: String = "",
    var testo: String = "",
)
