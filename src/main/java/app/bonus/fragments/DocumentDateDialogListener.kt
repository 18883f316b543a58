/*
 * Click handler that opens the given DatePickerDialog; both kind branches call show, so kind does
 * not change what happens.
 */
package app.bonus.fragments

import android.app.DatePickerDialog
import android.view.View

class DocumentDateDialogListener(private val dialog: DatePickerDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.show()
            }
            else -> {
                dialog.show()
            }
        }
    }
}
