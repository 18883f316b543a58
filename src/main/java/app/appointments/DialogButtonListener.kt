/*
 * Handles a button press in a dialog for AppointmentFragment, with the action chosen by the code
 * given when the listener is built: 0 dismisses the dialog and opens the fragment's file chooser
 * if its fileHelper is set, 1 pops the activity's back stack, and any other code empties the text
 * field, disables the spinner and dismisses the dialog.
 */
package app.appointments

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner

class DialogButtonListener(
    val fragment: AppointmentFragment,
    val code: Int
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                dialog.dismiss()

                var fileHelper = this.fragment.fileHelper
                if (fileHelper != null) {
                    fileHelper.openFileChooser()
                }
            }

            1 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val supportFragmentManager = activity.supportFragmentManager
                    supportFragmentManager?.popBackStack()
                }
            }
            else -> {
                (fragment.binding!!.editText as EditText).setText("")
                (fragment.binding!!.spinner as Spinner).setEnabled(false)
                dialog.dismiss()
            }
        }
    }
}
