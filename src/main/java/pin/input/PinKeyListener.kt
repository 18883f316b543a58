package pin.input

import android.view.KeyEvent
import android.view.View
import it.inps.mobile.app.utils.customcomponents.INPSPinView

class PinKeyListener(private val index: Int, private val pinView: INPSPinView) :
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var index = index
        // A delete key press moves focus to the previous digit field, with the cursor at its end.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event!!.action == KeyEvent.ACTION_DOWN)) {
            //if this is the first edittext, return false
            if (index == 0) return false
            //focus on previous field and move the cursor to its end
            index--
            pinView.digitFields[index].requestFocus()
            pinView.digitFields[index].setSelection(pinView.digitFields[index].length())
        }
        // The listener never consumes the key, so the field still handles the delete itself.
        return false
    }

}
