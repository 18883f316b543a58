/*
 * Logs an info message under the fragment's TAG when a dialog button is pressed; neither the
 * dialog, the button nor kind changes the message.
 */
package selrilio

import android.content.DialogInterface
import android.util.Log

class ErrorClickListener(private val fragment: CipFeedbackFragment, private val kind: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind){
            0 -> {
                Log.i(fragment.TAG, "errore 1")
            }

            else ->{
                Log.i(fragment.TAG, "errore 1")
            }
        }
    }

}
