/*
 * Builds a Monday-first month grid of yyyy-MM-dd day strings and marks each day that has
 * appointments. The constructors take a calendar for the shown month and set it to day 1, which
 * changes the caller's object. Before that, they keep its original date as todayString, and then
 * they call populate. populate fills dayStrings with the last days of the previous month, the
 * month itself and the first days of the next month. It then fills statuses from the appointments
 * and records where the current month starts (todayIndex) and where the next one begins
 * (cutoffIndex). getView reads these to colour each cell and select today's cell, and the lists
 * are also copied into companion fields shared by all instances.
 */
package app.adapter2

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.model3.Appuntamento
import it.inps.mobile.app.tablet.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern

class CalendarAdapter : BaseAdapter {
    /**
     * One entry per cell of dayStrings, filled by populate: the stato of the single appointment on
     * that day, "ALTRO" when two or more fall on it, otherwise an empty string.
     */
    var statuses: Array<String?> = arrayOfNulls(0)
    /**
     * Index of the first cell whose day is 1, which is the current month's first day; cells before
     * it belong to the previous month.
     */
    var todayIndex: Int = 0
    /**
     * Index of the second cell whose day is 1, the next month's first day; it stays 0 when the
     * grid ends on the month's last day, and getView then sets it to 35.
     */
    var cutoffIndex: Int = 0
    // This adapter's own days and appointments: its grid is built and drawn from these, so
    // building another adapter leaves it as it is.
    var dayStrings: ArrayList<String>? = null
    var appointments: ArrayList<Appuntamento>? = null


    /**
     * Cloned from currentMonth, then moved by populate to day 1 of the previous month; its length
     * gives maxDay.
     */
    var firstOfMonth: GregorianCalendar? = null
    /**
     * DAY_OF_WEEK of currentMonth, which is the weekday of the month's first day because the
     * constructors set currentMonth to day 1.
     */
    private var firstWeekday = 0
    /**
     * Week rows in the grid: 5 by default, changed to 4 or 6 for the month shapes handled in
     * populate.
     */
    var rowCount: Int = 0
    /**
     * Number of days in the previous month.
     */
    private var maxDay = 0
    /**
     * Previous-month day after which the grid starts, so the first cell is day offset + 1.
     */
    var offset: Int = 0
    /**
     * Cells in the grid, always rowCount * 7.
     */
    var cellCount: Int = 0
    var cellCursor: GregorianCalendar? = null
    var currentDay: String? = null


    var context: Context? = null

    /**
     * The row currently highlighted; setSelectedView resets its background before highlighting
     * another.
     */
    private var selectedView: View? = null

    /**
     * The caller's calendar, set to day 1 of the shown month by the constructors; populate derives
     * the whole grid from it.
     */
    var currentMonth: GregorianCalendar? = null

    var dayList: ArrayList<String>? = null

    /**
     * Formats the cell strings and todayString and parses the cells back in populate, so it must
     * be set before populate runs.
     */
    var formatter: SimpleDateFormat? = null
    /**
     * The date the constructor's calendar held before being set to day 1, as yyyy-MM-dd; getView
     * selects the cell equal to it.
     */
    var todayString: String? = null

    /**
     * Sets nothing; populate needs currentMonth, formatter and appointments assigned before it is
     * called.
     */
    constructor() {}
    /**
     * Each date string becomes an Appuntamento whose stato is the confermato string, so every
     * given day gets the confermato marker; the dates must be dd/MM/yyyy for populate to match
     * them. Sets the default locale of the whole process to Italian.
     */
    constructor(context: Context, month: GregorianCalendar, dates: ArrayList<String>) {
        dayStrings = ArrayList()
        Locale.setDefault(Locale.ITALIAN)
        this.context = context
        appointments = ArrayList<Appuntamento>()
        for (selectedDate in dates) {
            val appointment = Appuntamento()
            appointment.dataAppuntamento = selectedDate
            appointment.stato = context.resources.getString(R.string.confermato)
            appointments!!.add(appointment)
        }
        currentMonth = month
        // Cloned before the next line moves the day to 1, so todayString keeps the original day.
        val calendarToday = month.clone() as GregorianCalendar
        // Also changes currentMonth, the same object; populate relies on it being day 1 when it
        // reads the first weekday.
        month[Calendar.DAY_OF_MONTH] = 1
        dayList = ArrayList<String>()
        formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN)
        todayString = formatter!!.format(calendarToday.time)
        populate()
    }

    /**
     * Same setup as the other constructor, but uses the caller's Appuntamento list itself as
     * appointments instead of building one.
     */
    constructor(context: Context, month: GregorianCalendar, appointmentList: ArrayList<Appuntamento>, cassaPreviId: Int) {
        dayStrings = ArrayList()
        appointments = appointmentList
        Locale.setDefault(Locale.ITALIAN)
        currentMonth = month
        val calendarToday = month.clone() as GregorianCalendar
        this.context = context
        month[Calendar.DAY_OF_MONTH] = 1
        dayList = ArrayList<String>()
        formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN)
        todayString = formatter!!.format(calendarToday.time)
        populate()
    }


    // Builds the day cells of the grid and the appointment status of each cell
    fun populate() {
        // Cleared first, so a repeated call rebuilds the grid instead of appending to it.
        dayList?.clear()

        if (dayStrings != null) {
            dayStrings!!.clear()
        }
        // Parser for Appuntamento.dataAppuntamento, which uses a different pattern from the cell
        // strings.
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        Locale.setDefault(Locale.ITALIAN)
        firstOfMonth = currentMonth!!.clone() as GregorianCalendar?
        firstWeekday = currentMonth!![Calendar.DAY_OF_WEEK]
        Log.d("Primo giorno", "" + firstWeekday)
        // Five rows hold most months; the cases below raise this to 6 or lower it to 4.
        rowCount = 5
        // Step back to the previous month, wrapping to the previous year in January
        if (currentMonth!![GregorianCalendar.MONTH] == currentMonth!!.getActualMinimum(GregorianCalendar.MONTH)) {
            if (firstOfMonth != null) firstOfMonth!!.set(
                currentMonth!![GregorianCalendar.YEAR] - 1,
                currentMonth!!.getActualMaximum(GregorianCalendar.MONTH),
                1
            )
        } else {
            firstOfMonth?.set(
                GregorianCalendar.MONTH, (currentMonth!![GregorianCalendar.MONTH] - 1)
            )
        }
        // Length of the previous month, e.g. 29 when the shown month is March of a leap year.
        maxDay = firstOfMonth?.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)!!

        Log.d("Max p", "" + maxDay)
        // Days of the previous month shown before the first day, for a grid starting on Monday
        when (firstWeekday) {
            // Sunday is the last column, so six previous-month days come first: with maxDay 31,
            // offset is 25 and the grid opens on day 26. Six leading days plus 30 or 31 days
            // exceed 35 cells, hence the sixth row.
            Calendar.SUNDAY -> {
                if (currentMonth!!.getActualMaximum(Calendar.DAY_OF_MONTH) >= 30) {
                    rowCount = 6
                }
                offset = maxDay - 6
            }

            // The month opens in the first column: offset = maxDay puts the cursor on maxDay + 1,
            // which the lenient calendar rolls over to day 1 of the current month. A 28-day month
            // then fills exactly four rows.
            Calendar.MONDAY -> {
                if (currentMonth?.getActualMaximum(Calendar.DAY_OF_MONTH) == 28) {
                    rowCount = 4
                }
                offset = maxDay
            }

            Calendar.TUESDAY -> {
                offset = maxDay - 1
            }

            Calendar.WEDNESDAY -> {
                offset = maxDay - 2
            }

            Calendar.THURSDAY -> {
                offset = maxDay - 3
            }

            Calendar.FRIDAY -> {
                offset = maxDay - 4
            }

            // Five leading days plus 31 need 36 cells, so only a 31-day month needs a sixth row
            // here.
            Calendar.SATURDAY -> {
                if (currentMonth?.getActualMaximum(Calendar.DAY_OF_MONTH) == 31) {
                    rowCount = 6
                }
                offset = maxDay - 5
            }

            else -> offset = maxDay
        }

        cellCount = rowCount * 7

        cellCursor = firstOfMonth?.clone() as GregorianCalendar
        // Sets a day of the previous month; a value past its end rolls over into the current
        // month.
        cellCursor?.set(GregorianCalendar.DATE, offset + 1)

        // Walks cellCount consecutive days, so after the current month ends the cells run on into
        // the next one.
        for (i in 0 until cellCount) {
            currentDay = formatter?.format(cellCursor!!.time)

            cellCursor?.add(Calendar.DATE, 1)
            dayStrings?.add(currentDay!!)
        }

        statuses = arrayOfNulls(dayStrings!!.size)
        cutoffIndex = 0
        var index = 0
        var todayFound = false

        var cutoffFound = false

        // For each cell, every appointment is compared with its date: the first match stores its
        // stato, and any further match turns it into "ALTRO".
        for (date in dayStrings!!) {
            var calendarDate: Date = Date()
            var dateB: Date = Date()

            try {
                // Parsed back with the yyyy-MM-dd formatter, so the cell and the appointment are
                // both local midnight and compareTo is 0 exactly when the day matches.
                calendarDate = formatter!!.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Appuntamento dates are read as dd/MM/yyyy. Any that fail to parse are skipped for
            // this cell.
            for (appo in appointments!!) {
                try {
                    dateB = sdf.parse(appo.dataAppuntamento)
                    if (calendarDate.compareTo(dateB) == 0) {
                        if (statuses[index] == null) {
                            statuses[index] = appo.stato
                        } else {
                            statuses[index] = "ALTRO"
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            // Strips leading zeros from the day part, e.g. "01" becomes "1"; only the value 1 is
            // tested below.
            val splitter = Regex("-")
            val stringList = splitter.split(date)
            val dd = stringList[2]
            val pattern = Pattern.compile("^0*")
            val matcher = pattern.matcher(dd)

            val newtext = matcher.replaceFirst("")
            // The first and the second cell on day 1 bound the current month
            if (newtext.toInt() == 1 && !todayFound) {
                todayIndex = index
                todayFound = true
            } else if (newtext.toInt() == 1 && !cutoffFound) {
                cutoffIndex = index
                cutoffFound = true
            }

            // A cell with no appointment gets an empty string, which getView shows with no marker.
            if (statuses[index] == null) {
                statuses[index] = ""
            }

            index++
        }
        // Publishes this grid's lists to the companion fields, replacing those of any other
        // instance.
        CalendarAdapter.dayStrings = dayStrings
        CalendarAdapter.appointments = appointments


    }

    /**
     * Keeps a single row with the selected background: the previous one is reset to
     * list_item_background first.
     */
    fun setSelectedView(view: View) {
        if (selectedView != null) selectedView!!.setBackgroundResource(R.drawable.list_item_background)
        selectedView = view
        selectedView!!.setBackgroundResource(R.drawable.calendar_cel_selectl)
        // The day-click listeners select the cell and then read the shared fields, so these get
        // the lists of this grid.
        CalendarAdapter.dayStrings = dayStrings
        CalendarAdapter.appointments = appointments
    }

    /**
     * One item per day cell; 0 while dayStrings is null.
     */
    override fun getCount(): Int {
        return dayStrings?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return dayStrings!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Reuses convertView when given, otherwise it inflates the cell layout. The text colour, the
     * marker visibility and the background are set on every path, so a reused row shows the state
     * of this cell.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var row: View? = convertView
        if (row == null) {
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            row = inflater.inflate(R.layout.cass_previ_calendar_item, null)
        }

        val icon = row!!.findViewById<ImageView>(R.id.date_icon)
        val day = row.findViewById<AppCompatTextView>(R.id.date)
        val date = dayStrings!![position]

        val splitter = Regex("-")
        val stringList = splitter.split(date)

        val dd = stringList[2]
        val pattern = Pattern.compile("^0*")
        val matcher = pattern.matcher(dd)

        val newtext = matcher.replaceFirst("")


        // Previous-month cells get colour -3355444 and cannot be clicked or focused.
        if (position < todayIndex) {
            day.setTextColor(-3355444)
            day.setClickable(false)
            day.isFocusable = false
        } else {
            // A value of 0 means populate found no next-month cell, and 35 then lies at or past
            // the end of a 28- or 35-cell grid. This rewrites the field that getPositionType also
            // reads.
            if (cutoffIndex == 0) cutoffIndex = 35
            if (position >= cutoffIndex) {
                day.setTextColor(-3355444)
                day.setClickable(false)
                day.isFocusable = false
            } else {
                day.setTextColor(Color.BLACK)
            }
        }
        // The stato is compared with the string resources. "ALTRO" (several appointments) and ""
        // (none) are the values populate sets itself, and any other value leaves the marker
        // invisible.
        val work = statuses[position]


        if (work == context?.resources?.getString(R.string.cancellato)) {
            icon.setBackgroundResource(R.color.rosso_richiesta)
            icon.visibility = View.VISIBLE
        } else if (work == context?.resources?.getString(R.string.confermato)) {
            icon.setBackgroundResource(R.color.verde_richiesta)
            icon.visibility = View.VISIBLE
        } else if (work == context?.resources?.getString(R.string.prenotato)) {
            icon.setBackgroundResource(R.color.marrone)
            icon.visibility = View.VISIBLE
        } else if (work == context?.resources?.getString(R.string.definito)) {
            icon.setBackgroundResource(R.color.giallo_richiesta)
            icon.visibility = View.VISIBLE
        }
        else if (work == "ALTRO") {
            icon.setBackgroundResource(R.color.azzurro)
            icon.visibility = View.VISIBLE
        }
        else {
            icon.visibility = View.INVISIBLE
        }



        // The cell for todayString is marked selected, which also republishes this grid's lists to
        // the companion fields.
        if (dayStrings!![position] == todayString) {
            this.setSelectedView(row)
            selectedView = row
        } else {
            row.setBackgroundResource(R.drawable.list_item_background)
        }

        day.text = newtext


        val theday = dayStrings!![position]
        val themonth = "" + (currentMonth!!.get(GregorianCalendar.MONTH) + 1)

        return row
    }

    /** The day of the month shown in the cell at position (the day part of its yyyy-MM-dd). */
    fun getPositionContent(position: Int): Int = dayStrings!![position].substringAfterLast("-").toInt()

    /**
     * Which month the cell at position belongs to: cells before todayIndex are from the previous
     * month, cells from cutoffIndex on from the next one.
     */
    fun getPositionType(position: Int): Int = when {
        position < todayIndex -> NON_CURRENT_MONTH_BEFORE
        position >= cutoffIndex -> NON_CURRENT_MONTH_AFTER
        else -> CURRENT_MONTH_DAY
    }

    companion object {
        /**
         * Values returned by getPositionType.
         */
        const val NON_CURRENT_MONTH_BEFORE = 0
        const val CURRENT_MONTH_DAY = 1
        const val NON_CURRENT_MONTH_AFTER = 2

        /**
         * These fields are shared by every instance. Building a new adapter replaces the days and
         * appointments seen by the others.
         * Each adapter keeps its own lists (above) and hands them here when it is populated and
         * when one of its cells is selected.
         */
        var dayStrings: ArrayList<String>? = null
        var appointments: ArrayList<Appuntamento>? = null
    }
}
