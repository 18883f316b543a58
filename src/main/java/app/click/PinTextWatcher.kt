/*
 * Text watcher that keeps the PIN dialog's confirm button enabled only while the field holds
 * exactly 8 characters.
 */
package app.click

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog

class PinTextWatcher(val dialog: DialogInterface) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            // il pulsante di conferma si abilita solo con un PIN di 8 caratteri
            (this.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s != null && s!!.length == 8)
        } catch (e: Exception) {
            e.printStackTrace()
            (this.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true)
        }
    }
}
