/*
 * Click handler that shows the given DatePickerDialog; both kind branches call show, so kind has
 * no effect.
 */
package app.bonus.fragments

import android.app.DatePickerDialog
import android.view.View
import app.britefen.BriteFenFragment

class ShowDatePickerListener(private val dialog: DatePickerDialog, private val kind: Int) : View.OnClickListener {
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
