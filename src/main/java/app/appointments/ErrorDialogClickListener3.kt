package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickListener3(val fragment : FragmentActivity, val owner : CassettoNuovaRichiestaFragment, val which : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Switches on the which given at construction, not the clicked button's index. Every
        // branch makes the same supportFragmentManager.popBackStack() call and logs the same line, so neither value changes the
        // outcome.
        when(this.which){
            0 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
                return
            }
            1 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
                return
            }
            2 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
                return
            }

            3 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
                return
            }

            else -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
                return
            }

        }
    }

}
