/*
 * Holds three nullable strings; its text form shows only the first, or empty text when it is null.
 */
package app.model5

data class StringTriple(var first: String? = null, var second: String? = null, var third: String? = null) {
    override fun toString(): String {
        return first ?: ""
    }
}
