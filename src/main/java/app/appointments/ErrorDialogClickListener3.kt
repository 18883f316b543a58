package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

class ErrorDialogClickListener3(val fragment : w_2, val owner : CassettoNuovaRichiestaFragment, val which : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Switches on the which given at construction, not the clicked button's index. Every
        // branch makes the same n4().S() call and logs the same line, so neither value changes the
        // outcome.
        when(this.which){
            0 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "errorService")
                return
            }
            1 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "errorService")
                return
            }
            2 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "errorService")
                return
            }

            3 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "errorService")
                return
            }

            else -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "errorService")
                return
            }

        }
    }

}
