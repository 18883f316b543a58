package app.selnora.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickListener(private val activity: FragmentActivity, private val owner: DettaglioDocumentoCPFragment, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Both branches pop the back stack and log "errore 1". They differ only in the null-safe call on the
        // manager.
        when (code) {
            0 -> {
                val fm = activity.supportFragmentManager
                fm?.popBackStack()
                Log.i(owner.logTag, "errore 1")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errore 1")
            }
        }
    }
}
