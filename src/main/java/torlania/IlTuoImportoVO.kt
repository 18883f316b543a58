/*
 * Holds the APE amount range, net pension, duration and dates, all as mutable strings.
 */
package torlania

data class IlTuoImportoVO (
        var minApeAmount:String="",
        var maxApeAmount:String="",
        var netPension:String="",
        var apeDuration:String="",

        var apeDisbursementDate:String="",

        var apeStartDate:String=""
)
