/*
 * Reformats service dates for display, choosing the input pattern by the length of the text.
 */
package app.fenvefen.ui

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A date of the allowance service ("yyyy-MM-dd", optionally followed by "'T'HH:mm:ss") as the
 * screens show it: "dd/MM/yyyy", with " HH:mm" after it when withTime is true. Text that is not such
 * a date ("n.d." among others) is returned as it is.
 */
fun formatDate(value: String, withTime: Boolean): String {
    // Text of exactly 10 characters uses the date-only pattern, so with withTime true the time
    // prints as 00:00. Lenient parsing rolls an out-of-range day into the next month.
    val input = if (value.length > 10) "yyyy-MM-dd'T'HH:mm:ss" else "yyyy-MM-dd"
    val date = try {
        SimpleDateFormat(input, Locale.ITALY).parse(value)
    } catch (e: Exception) {
        // parse throws ParseException on unreadable text; this null triggers the early return.
        null
    } ?: return value
    val output = if (withTime) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy"
    return SimpleDateFormat(output, Locale.ITALY).format(date)
}
