/*
 * Holds a comune's code and description, both defaulting to empty strings.
 */
package torlania

data class ComuneVO (
        var code:String="",
        var description:String=""
)
