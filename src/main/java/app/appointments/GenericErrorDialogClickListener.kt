package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

class GenericErrorDialogClickListener(val fragment : w_2, val owner : CassettoNuovaRichiestaFragment, val which : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Uses the which fixed at construction, not the clicked button. Every case makes the same
        // n4().S() call; only case 1 logs a different message, "errorService".
        when(this.which){
            0 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }
            1 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "errorService")
                return
            }
            2 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }

            3 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }

            else -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "erroreGenerico")
                return
            }

        }
    }

}
