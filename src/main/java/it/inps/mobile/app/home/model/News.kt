/*
 * Models a serializable news item whose dd/MM/yyyy date string drives its sort order.
 */
package it.inps.mobile.app.home.model

import androidx.annotation.Keep
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Keep
data class News (
    var tipologia: String,
    var titolo: String,
    var data: String,
    var link: String,
    var guid: String,
    var html: String
) : Serializable, Comparable<Any?> {
    // Orders by date, most recent first
    override fun compareTo(other: Any?): Int {
        val news = other as News?
        var date = Date()
        var date1 = Date()
        val calendar = Calendar.getInstance()
        val calendar1 = Calendar.getInstance()
        try {
            date = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(data)
            date1 = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(news?.data)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        calendar1.time = date
        // Comparing the other item's calendar against this one reverses natural order: if this
        // item is older, the result is positive.
        calendar.time = date1
        return calendar.compareTo(calendar1)
    }
}
