/*
 * Reacts to a dialog click, whatever the button: typeFrequent 0 only logs, while any other value
 * sets result code 403 on the listener's activity and finishes it, and does neither if
 * getActivity() returns null.
 */
package app.clicks2

import android.content.DialogInterface
import android.util.Log

class  AlertDialogHelper(private val fragmentConfirmOkListener: ConfirmOkListener, private val typeFrequent: Int)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(typeFrequent){
            0 -> {
                Log.i(fragmentConfirmOkListener.logTag, "erroreGenerico")
            }
            else -> {
                fragmentConfirmOkListener.getActivity()?.setResult(403)
                fragmentConfirmOkListener.getActivity()?.finish()
            }
        }
    }
}
