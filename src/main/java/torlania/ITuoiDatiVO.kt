/*
 * Holds dates, old-age month counts and visibility and application info, all as strings that
 * default to empty and can be reassigned.
 */
package torlania

data class ITuoiDatiVO (
        var oldAgeStartDate:String="",

        var firstUsefulApeStartDate:String="",

        var minSubmissionDate:String="",

        var maxSubmissionDate:String="",

        var oldAgeMaturityDate:String="",

        var currentOldAgeMonths: String="",

        var mefOldAgeMonths: String="",

        var supplementaryVisible:String="",

        var applicationInfo:String=""
)
