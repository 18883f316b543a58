/*
 * Turns an EditText into a date field. The constructor registers this object as the field's click
 * listener, and a click opens a DatePickerDialog seeded from a shared Calendar. The picked date is
 * written back into that Calendar and shown as dd/MM/yyyy text. The Calendar starts at the current
 * date, so each later dialog reopens on the last date picked.
 */
package app.network

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerField(editText: EditText, context: Context) : View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private val editText: EditText
    private val context: Context
    private val calendar: Calendar
    override fun onClick(v: View) {
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        DatePickerDialog(context, this, year, month, day).show()
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        editText.setText(sdf.format(calendar.time))
    }

    /**
     * Constructor su campo editText
     * @param editText riferimento al campo editText
     */
    init {
        this.context = context
        this.editText = editText
        editText.setOnClickListener(this)
        calendar = Calendar.getInstance()
    }
}
