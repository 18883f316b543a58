/*
 * Shows a date dialog used as a month and year picker for one end of a range, ignoring the day,
 * and reports the choice to the host through MonthYearListener. Bounds arrive as "MMMM yyyy"
 * strings in the fragment arguments, are parsed to the first of the month in onCreate, and set the
 * dialog's initial month and allowed span in onCreateDialog. The latest month allowed is maxDate,
 * the first of the month two months before the current one. onDateSet sends the picked month under
 * type "DA" or "A", adjusts the other end when needed, and finally calls onDatesChanged.
 */
package selrilio

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import it.inps.mobile.app.tablet.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthYearPickerFragment() : DialogFragment(), DatePickerDialog.OnDateSetListener {
    // The values are kept in the arguments, so the fragment manager can re-create the picker by
    // its no-argument constructor after a process restart.
    constructor(dataDalString: String, dataAlString: String, singleMode: Boolean) : this() {
        arguments = Bundle().apply {
            putString("dataDal", dataDalString)
            putString("dataAl", dataAlString)
            putBoolean("singleMode", singleMode)
        }
    }
    /**
     * Each getter reads the arguments on every access; requireArguments throws
     * IllegalStateException without arguments, and !! throws when a key is missing.
     */
    private val dataDalString: String get() = requireArguments().getString("dataDal")!!
    private val dataAlString: String get() = requireArguments().getString("dataAl")!!
    private val singleMode: Boolean get() = requireArguments().getBoolean("singleMode")
    /**
     * Parsed in onCreate; only the last check in onDateSet moves dataDal afterwards, one month
     * back.
     */
    lateinit var dataDal: Calendar
    lateinit var dataAl: Calendar
    private val monthFormat = "MMMM yyyy"
    private val minDate = Calendar.getInstance(Locale.ITALY)
    private var dialogMaxDate = Calendar.getInstance(Locale.ITALY)
    private val startType = "DA"
    private val endType = "A"
    /**
     * Starts as the creation moment; onCreate turns it into the first day of the month two months
     * earlier, at hour 0.
     */
    private var maxDate = Calendar.getInstance(Locale.ITALY)
    /**
     * updateField receives a formatted month or an empty string, with type "DA" for the start and
     * "A" for the end; onDatesChanged comes once at the end of each onDateSet.
     */
    interface MonthYearListener {
        fun updateField(value: String, type: String)
        fun onDatesChanged()

    }

    /**
     * Month names are matched as Italian, since the formatter uses Locale.ITALY; a string that
     * does not match throws ParseException, not caught here.
     */
    fun parseDate(dateStr: String): Calendar {
        val parsedCal = Calendar.getInstance(Locale.ITALY)
        val formatt = SimpleDateFormat(monthFormat, Locale.ITALY)
        parsedCal.time = formatt.parse(dateStr)
        parsedCal[Calendar.HOUR_OF_DAY] = 0
        parsedCal[Calendar.DAY_OF_MONTH] = 1
        return parsedCal
    }
    var listener: MonthYearListener? = null
    /**
     * The host context must implement MonthYearListener; otherwise attaching fails with a
     * ClassCastException carrying a new message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as MonthYearListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDataSetEvent DatePickerInfoPrevidenziali")
        }
    }
    private val firstOfMonth = Calendar.getInstance(Locale.ITALY)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per retained instance, so the two-month shift of maxDate is not
        // repeated when the dialog is rebuilt.
        retainInstance = true
        // Example: created on 15 May 2024, maxDate becomes 1 March 2024 at hour 0.
        maxDate.add(Calendar.MONTH, -2)
        maxDate[Calendar.DAY_OF_MONTH] = 1
        maxDate[Calendar.HOUR_OF_DAY] = 0
        dataDal = parseDate(dataDalString)
        dataAl = parseDate(dataAlString)
        maxDate[Calendar.HOUR_OF_DAY] = 0
        maxDate[Calendar.DAY_OF_MONTH] = 1
        firstOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstOfMonth[Calendar.DAY_OF_MONTH] = 1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // 1 January 2010 at 00:00, the earliest month in single mode; dialogMaxDate is a copy, so
        // work on it leaves maxDate unchanged.
        minDate[2010, 0, 1, 0] = 0
        dialogMaxDate = maxDate.clone() as Calendar
        var dpd: DatePickerDialog? = null
        if (singleMode) {
            dpd = DatePickerDialog(
                requireContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this,
                dataDal[Calendar.YEAR],
                dataDal[Calendar.MONTH],
                1)
            try {
                dpd.window?.setBackgroundDrawableResource(android.R.color.transparent)
            } catch (e: Exception) {
                Log.e("window", "transparent")
            }
            minDate[2010, 0, 1, 0] = 0
            dialogMaxDate = maxDate.clone() as Calendar
            // Single mode: the start may be any month from January 2010 to maxDate.
            dpd.datePicker.minDate = minDate.timeInMillis
            dpd.datePicker.maxDate = dialogMaxDate.timeInMillis
            dpd.updateDate(dataDal[Calendar.YEAR], dataDal[Calendar.MONTH], 1)
        } else {
            dpd = DatePickerDialog(
                requireContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this,
                dataAl[Calendar.YEAR],
                dataAl[Calendar.MONTH],
                1)
            try {
                dpd.window?.setBackgroundDrawableResource(android.R.color.transparent)
            } catch (e: Exception) {
                Log.e("window", "transparent")
            }


                // Range mode works on clones, leaving dataDal unchanged. The earliest end is the
                // month after the start, or maxDate when that month is later; example: a January
                // 2023 start gives 1 February 2023.
                val fd = dataDal.clone() as Calendar
                fd.add(Calendar.MONTH, 1)
                fd.set(Calendar.DAY_OF_MONTH, 1)
                fd[Calendar.HOUR_OF_DAY] = 0
                if (fd.timeInMillis > maxDate.timeInMillis) {
                    dpd.datePicker.minDate = maxDate.timeInMillis

                } else {
                    dpd.datePicker.minDate = fd.timeInMillis

                }

                // The latest end is 18 months (one year plus six months) after the start, capped
                // at maxDate; example: a January 2023 start gives 1 July 2024 when maxDate is
                // later.
                val fd2 = dataDal.clone() as Calendar
                fd2.add(Calendar.YEAR, 1)
                fd2.add(Calendar.MONTH, 6)
                fd2.set(Calendar.DAY_OF_MONTH, 1)
                fd2[Calendar.HOUR_OF_DAY] = 0
                if (fd2.timeInMillis > maxDate.timeInMillis) {
                    dpd.datePicker.maxDate = maxDate.timeInMillis

                } else {
                    dpd.datePicker.maxDate = fd2.timeInMillis

                }

            dpd.updateDate(dataAl[Calendar.YEAR], dataAl[Calendar.MONTH], 1)
        }
        dpd.setTitle(activity?.getString(R.string.msg_data_obbligatoria))
        return dpd
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val selected = Calendar.getInstance(Locale.ITALY)
        // Only year and month of the pick are used: the day is forced to 1 and the time to 00:00.
        selected[year, monthOfYear, 1, 0] = 0
        if (singleMode) {
            // Each value is sent twice for its type, first empty and then formatted, so the
            // listener sees the field cleared before it is filled.
            listener?.updateField("", startType)
            listener?.updateField(
                DateFormat.format(monthFormat, selected).toString(),
                startType
            )
            // months between the selected start month and the end month
            var diffT = (dataAl[Calendar.YEAR] - year) * 12
            diffT += dataAl[Calendar.MONTH]
            diffT -= monthOfYear
            // Example: end March 2024 and selected June 2023 give (2024-2023)*12 + 2 - 5 - 1 = 8,
            // so the end is kept; selecting February 2024 gives 0 and the end is replaced.
            diffT--
            if (diffT > 18 || diffT < 1) {
                val fd2 = selected.clone() as Calendar
                fd2.add(Calendar.YEAR, 1)
                fd2.add(Calendar.MONTH, 6)
                fd2.set(Calendar.DAY_OF_MONTH, 1)
                fd2[Calendar.HOUR_OF_DAY] = 0
                if (fd2.timeInMillis > maxDate.timeInMillis) {
                    listener?.updateField(
                        DateFormat.format(monthFormat, maxDate).toString(),
                        endType
                    )
                } else {
                    listener?.updateField(
                        DateFormat.format(monthFormat, fd2).toString(),
                        endType
                    )
                }
            }

        } else {
            // Range mode: only the end is reported, as the dialog's bounds already tie it to the
            // start.
            listener?.updateField("", endType)
            listener?.updateField(
                DateFormat.format(monthFormat, selected).toString(),
                endType
            )
        }
        // These checks read dataDal and dataAl as stored in the fragment, not the month just
        // picked. When the stored start lies after maxDate, the start sent is two months before
        // maxDate; example: maxDate 1 March 2024 gives January 2024.
        if (dataDal.timeInMillis > maxDate.timeInMillis) {
            Log.i("caso ", "1")
            listener?.let { l ->
                val md = maxDate.clone() as Calendar
                md.add(Calendar.MONTH, -2)
                md.set(Calendar.DAY_OF_MONTH, 1)
                md[Calendar.HOUR_OF_DAY] = 0
                l.updateField(
                    DateFormat.format(monthFormat, md).toString(),
                    startType
                )
            }
        }
        // Same condition as above, so when it holds the end is also set to maxDate.
        if (dataDal.timeInMillis > maxDate.timeInMillis) {
            Log.i("caso ", "2")
            listener?.updateField(
                DateFormat.format(monthFormat, maxDate).toString(),
                endType
            )
        }
        // When the stored start and end share a month, dataDal itself moves one month back and is
        // sent as the start. dataAl never changes here and the move breaks the match, so this runs
        // at most once per instance.
        if (dataDal[Calendar.MONTH] == dataAl[Calendar.MONTH] && dataDal[Calendar.YEAR] == dataAl[Calendar.YEAR]) {
            Log.i("caso ", "3")
            listener?.let { l ->
                dataDal.add(Calendar.MONTH, -1)
                dataDal.set(Calendar.DAY_OF_MONTH, 1)
                dataDal[Calendar.HOUR_OF_DAY] = 0
                l.updateField(
                    DateFormat.format(monthFormat, dataDal).toString(),
                    startType
                )
            }
        }
        // Called after every pick in both modes, once all updateField calls are done.
        listener?.onDatesChanged()
    }
}
