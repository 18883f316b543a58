/*
 * Builds GMTDate values from a Calendar set to GMT in the root locale, so the fields do not depend
 * on the device time zone or language; a null value yields the current time.
 */
package date

import java.time.DayOfWeek
import java.time.Month
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@JvmField
val gmt: TimeZone = TimeZone.getTimeZone("GMT")

fun fromMillis(value: Long?): GMTDate {
    val date = Calendar.getInstance(gmt, Locale.ROOT).apply {
        if (value != null) {
            timeInMillis = value
        }
    }

    // Calendar.MONTH counts from 0, so it indexes Month.values() directly. For weekdays, Sunday
    // (1) maps to (1 + 5) % 7 = 6, the last DayOfWeek.
    return GMTDate(
        seconds = date[Calendar.SECOND],
        minutes = date[Calendar.MINUTE],
        hours = date[Calendar.HOUR_OF_DAY],
        // Calendar.DAY_OF_WEEK parte da domenica = 1: qui lunedì diventa l'indice 0
        dayOfWeek = DayOfWeek.values()[(date[Calendar.DAY_OF_WEEK] + 7 - 2) % 7],
        dayOfMonth = date[Calendar.DAY_OF_MONTH],
        dayOfYear = date[Calendar.DAY_OF_YEAR],
        month = Month.values()[date[Calendar.MONTH]],
        year = date[Calendar.YEAR],
        timestamp = date.timeInMillis
    )
}
