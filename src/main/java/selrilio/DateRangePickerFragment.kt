/*
 * Shows a date dialog for one end of a date range and reports the choice to the host through
 * DateRangeListener. The range bounds arrive as dd/MM/yyyy strings in the fragment arguments, are
 * parsed in onCreate, and set the dialog's initial date and allowed span in onCreateDialog. In
 * single mode the start is picked between 1 January 2010 and today; otherwise the end is picked
 * between the start and 18 months after it, capped at today. onDateSet sends the new value under
 * type "DA" or "A". After a new start it also resets the end when the old end no longer fits.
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

/**
 * Acts as its own OnDateSetListener, so the dialog built in onCreateDialog calls back onDateSet on
 * this fragment.
 */
class DateRangePickerFragment() : DialogFragment(), DatePickerDialog.OnDateSetListener {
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
     * IllegalStateException when the fragment has no arguments, and !! throws when a key is
     * missing.
     */
    private val dataDalString: String get() = requireArguments().getString("dataDal")!!
    private val dataAlString: String get() = requireArguments().getString("dataAl")!!
    private val singleMode: Boolean get() = requireArguments().getBoolean("singleMode")
    /**
     * Set in onCreate from the argument strings; in range mode onCreateDialog parses dataDal again
     * and moves it 18 months forward, so after that it no longer holds the start.
     */
    lateinit var dataDal: Calendar
    lateinit var dataAl: Calendar
    private val dateFormat = "dd/MM/yyyy"
    private val minDate = Calendar.getInstance(Locale.ITALY)
    private var dialogMaxDate = Calendar.getInstance(Locale.ITALY)
    private val startType = "DA"
    private val endType = "A"
    /**
     * Today at hour 0, with minutes and seconds left at creation time; it caps the dialog maximum
     * in range mode and the end chosen in onDateSet.
     */
    private val maxDate = Calendar.getInstance(Locale.ITALY)



    /**
     * A string not in dd/MM/yyyy form makes SimpleDateFormat.parse throw ParseException, which
     * nothing here catches, so a bad argument fails in onCreate.
     */
    fun parseDate(dateStr: String): Calendar {
        val parsedCal = Calendar.getInstance(Locale.ITALY)
        val formatt = SimpleDateFormat(dateFormat, Locale.ITALY)
        parsedCal.time = formatt.parse(dateStr)
        parsedCal[Calendar.HOUR_OF_DAY] = 0
        return parsedCal
    }

    /**
     * Implemented by the host; updateField2 receives a formatted date or an empty string, with
     * type "DA" for the start and "A" for the end.
     */
    interface DateRangeListener {
        fun updateField2(value: String, type: String)

    }

    var listener: DateRangeListener? = null

    /**
     * The host context must implement DateRangeListener; otherwise attaching fails with a
     * ClassCastException carrying a new message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as DateRangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventDataSet")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps dataDal, dataAl and maxDate across configuration changes, so
        // onCreate does not run again when the dialog is rebuilt.
        retainInstance = true
        dataDal = parseDate(dataDalString)
        dataAl = parseDate(dataAlString)
        maxDate[Calendar.HOUR_OF_DAY] = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // Calendar.set(year, month, date, hourOfDay, minute) with month 0: 1 January 2010 at
        // 00:00, the earliest pickable day in single mode.
        minDate[2010, 0, 1, 0] = 0
        dialogMaxDate = Calendar.getInstance(Locale.ITALY)
        dialogMaxDate[Calendar.HOUR_OF_DAY] = 0

        var dpd: DatePickerDialog? = null
        if (singleMode) {
            dpd = DatePickerDialog(
                requireContext(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                this,
                dataDal[Calendar.YEAR],
                dataDal[Calendar.MONTH],
                dataDal[Calendar.DAY_OF_MONTH])
            try {
                // A failure while clearing the window background is only logged, so the dialog is
                // still returned.
                dpd.window?.setBackgroundDrawableResource(android.R.color.transparent)
            } catch (e: Exception) {
                Log.e("window", "transparent")
            }
            // Single mode: the start can be any day from 1 January 2010 to today.
            dpd.datePicker.minDate = minDate.timeInMillis
            dpd.datePicker.maxDate = dialogMaxDate.timeInMillis
            dpd.updateDate(dataDal[Calendar.YEAR], dataDal[Calendar.MONTH], dataDal[Calendar.DAY_OF_MONTH])
        } else {
            dpd = DatePickerDialog(
                requireContext(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                this,
                dataAl[Calendar.YEAR], dataAl[Calendar.MONTH], dataAl[Calendar.DAY_OF_MONTH])
            try {
                dpd.window?.setBackgroundDrawableResource(android.R.color.transparent)
            } catch (e: Exception) {
                Log.e("window", "transparent")
            }
            // The minimum is read before dataDal is moved forward 18 months below. That move
            // changes dataDal itself.
            // Parsed again at every build: the retained instance builds the dialog again after a
            // rotation, and the start must not move forward a second time.
            dataDal = parseDate(dataDalString)
            dpd.datePicker.minDate = dataDal.timeInMillis
            dataDal.add(Calendar.MONTH, 18)
            dataDal[Calendar.HOUR_OF_DAY] = 0
            // Example: start 10/03/2023 gives a maximum of 10/09/2024, unless that is later than
            // today, in which case today is the maximum.
            dpd.datePicker.maxDate = if (dataDal.timeInMillis > maxDate.timeInMillis)  {
                maxDate.timeInMillis
            } else  {
                dataDal.timeInMillis
            }
            dpd.updateDate(dataAl[Calendar.YEAR], dataAl[Calendar.MONTH], dataAl[Calendar.DAY_OF_MONTH])
        }
        dpd.setTitle(activity?.getString(R.string.msg_data_obbligatoria))
        return dpd
    }

    /**
     * monthOfYear is zero-based, as in Calendar.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val selected = Calendar.getInstance(Locale.ITALY)
        // Same five-argument set as above: the picked day at 00:00, with seconds kept from the
        // current time.
        selected[year, monthOfYear, dayOfMonth, 0] = 0
        if (singleMode) {
            // Each value is sent twice for its type, first as an empty string and then as the
            // formatted date, so the listener sees the field cleared before it is filled.
            listener?.updateField2("", startType)
            listener?.updateField2(
                DateFormat.format(dateFormat, selected).toString(),
                startType
            )
            // months between the selected start month and the end month
            var diffT = dataAl[Calendar.YEAR]
            diffT *= 12
            diffT += dataAl[Calendar.MONTH]
            diffT -= year*12 + monthOfYear
            // Example: end 15/09/2024 and selected 10/03/2023 give (2024*12+8) - (2023*12+2) - 1 =
            // 17, so with the end after the selection it is kept; selecting 10/02/2023 gives 18
            // and resets it.
            diffT--
            if (diffT >= 18 || !dataAl.after(selected)) {
                // Reached when diffT is 18 or more, or when the end is not after the selected date.
                // The end becomes the selected date plus 18 months, capped at today.
                selected.add(Calendar.MONTH, 18)
                selected[Calendar.HOUR_OF_DAY] = 0
                // Example: selected 10/03/2024 plus 18 months is 10/09/2025; when today is
                // earlier, the end sent is today's date.
                if (selected.timeInMillis > maxDate.timeInMillis) {
                    listener?.updateField2(
                        DateFormat.format(dateFormat, maxDate).toString(),
                        endType)
                } else {
                    listener?.updateField2(
                        DateFormat.format(dateFormat, selected).toString(),
                        endType)
                }
            }
        } else {
            // Range mode: only the end is reported, as the dialog's minimum and maximum already
            // tie it to the start.
            listener?.updateField2("", endType)
            listener?.updateField2(
                DateFormat.format(dateFormat, selected).toString(),
                endType
            )
        }
    }
}
