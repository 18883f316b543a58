/*
 * Closes the current screen when an error dialog button is pressed, by popping the host activity's
 * fragment back stack and logging a message under the owner fragment's logTag.
 */
package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * fragment supplies the back stack that is popped, while owner is read only for its logTag.
 */
class GenericErrorDialogClickListener(val fragment : FragmentActivity, val owner : CassettoNuovaRichiestaFragment, val which : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Uses the which fixed at construction, not the clicked button. Every case makes the same
        // supportFragmentManager.popBackStack() call; only case 1 logs a different message, "errorService".
        when(this.which){
            0 -> {
                // popBackStack() is asynchronous: it queues a pop of the top back-stack entry and
                // does nothing if the stack is empty.
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }
            1 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
                return
            }
            2 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }

            3 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }

            else -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }

        }
    }

}
