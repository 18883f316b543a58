/*
 * Immutable snapshot of one instant, split into GMT calendar fields plus its epoch-millisecond
 * timestamp, as built by fromMillis. Ordering uses only the timestamp, while equality and hashing
 * use every field. For values made by fromMillis all fields follow from the timestamp, so the two
 * agree.
 */
package date

import java.time.DayOfWeek
import java.time.Month

class GMTDate(
    public val seconds: Int,
    public val minutes: Int,
    public val hours: Int,
    public val dayOfWeek: DayOfWeek,
    public val dayOfMonth: Int,
    public val dayOfYear: Int,
    public val month: Month,
    public val year: Int,
    public val timestamp: Long
) : Comparable<GMTDate> {

    override final operator fun compareTo(other: GMTDate): Int {
        return this.timestamp.compareTo(other.timestamp)
    }

    override final fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is GMTDate)
            return false

        if (this.seconds != other.seconds)
            return false

        if (this.minutes != other.minutes)
            return false

        if (this.hours != other.hours)
            return false

        if (this.dayOfWeek != other.dayOfWeek)
            return false

        if (this.dayOfMonth != other.dayOfMonth)
            return false

        if (this.dayOfYear != other.dayOfYear)
            return false

        if (this.month != other.month)
            return false

        if (this.year != other.year)
            return false

        if (this.timestamp != other.timestamp)
            return false

        return true
    }

    /**
     * Fields are combined in declaration order with multiplier 31, the same fields that equals
     * compares, so equal dates get equal hashes.
     */
    override final fun hashCode(): Int {
        var result = seconds
        result = 31 * result + minutes
        result = 31 * result + hours
        result = 31 * result + dayOfWeek.hashCode()
        result = 31 * result + dayOfMonth
        result = 31 * result + dayOfYear
        result = 31 * result + month.hashCode()
        result = 31 * result + year
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override final fun toString(): String {
        return "GMTDate(seconds=$seconds, minutes=$minutes, hours=$hours, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth, dayOfYear=$dayOfYear, month=$month, year=$year, timestamp=$timestamp)"
    }

    companion object {
        /**
         * START is the instant at epoch millisecond zero, built once when the companion object is
         * first used.
         */
        val START: GMTDate = fromMillis(0)
    }
}
