/*
 * Show listener for the PIN dialog: once the dialog is shown, it disables the confirm button and
 * attaches PinTextWatcher to the PIN field, which re-enables the button later.
 */
package app.click

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import it.inps.mobile.app.tablet.R

class PinDialogShowListener() : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        ((dialogInterface as AlertDialog)).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false)
        val pinEditText = (dialogInterface as AlertDialog).findViewById<TextInputEditText>(R.id.pinTextInputEditText)
        pinEditText?.addTextChangedListener(
            PinTextWatcher(
                dialogInterface))
    }
}
