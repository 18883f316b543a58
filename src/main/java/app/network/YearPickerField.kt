/*
 * Turns an EditText into a read-only year field that starts at the current year. Clicking it opens
 * an AlertDialog with a NumberPicker that runs from 2021 to the current year. ActionDialogListener
 * handles OK and receives this field and the picker; DialogClickListener2 handles cancel.
 */
package app.network

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import app.velrevik.ActionDialogListener
import app.britefen.DialogClickListener2
import it.inps.mobile.app.tablet.R
import java.util.Calendar

class YearPickerField(editText: EditText, context: Context) : View.OnClickListener {
    val editText: EditText
    private val context: Context
    private var calendar: Calendar? = null
    override fun onClick(v: View) {
        val tp = NumberPicker(context)
        var selectedYear = calendar!![Calendar.YEAR]
        // A non-empty field is parsed as the preselected year, and text that is not an integer
        // throws NumberFormatException.
        if (editText.text.toString().length > 0) selectedYear = editText.text.toString().toInt()

        // Blocking descendant focus stops the picker's inner text box from taking keyboard input,
        // so the year is chosen only by scrolling.
        tp.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        tp.minValue = 2021
        tp.maxValue = calendar!![Calendar.YEAR]
        tp.value = selectedYear


        val builder = AlertDialog.Builder(context)


        builder.setView(tp)
        builder.setTitle(context.getString(R.string.selezionAnno))
        builder.setPositiveButton(
            android.R.string.ok, ActionDialogListener(this, 8, tp)
        )
        builder.setNegativeButton(android.R.string.cancel, DialogClickListener2(15))
        builder.show()
    }

    /**
     * Constructor su campo editText
     * @param editText riferimento al campo editText
     */
    init {
        this.context = context
        this.editText = editText
        editText.setOnClickListener(this)
        // With no focus, no input type and no cursor, the keyboard stays closed and taps go to
        // onClick.
        editText.setFocusable(false)
        editText.setInputType(InputType.TYPE_NULL)
        editText.setCursorVisible(false)
        calendar = Calendar.getInstance()
        editText.setText(calendar!![Calendar.YEAR].toString())
    }
}
