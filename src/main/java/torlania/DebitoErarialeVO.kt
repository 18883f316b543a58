/*
 * Holds a single amount as text, defaulting to an empty string.
 */
package torlania

data class DebitoErarialeVO (
        var amount: String=""
)
