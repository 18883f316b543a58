/*
 * Pairs a management id with its description, both defaulting to empty strings.
 */
package torlania

data class GestioneVO (
        var id:String="",
        var description:String=""
)
