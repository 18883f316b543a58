/*
 * Holds only a province description, which is an empty string by default.
 */
package torlania

data class ProvinciaVO (
        var description:String=""
)
