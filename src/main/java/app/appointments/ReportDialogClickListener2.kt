package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

class ReportDialogClickListener2(val fragment : w_2, val owner : CassettoNuovaRichiestaFragment, val which : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Branches on the constructor's which rather than the clicked button's index. All cases
        // make the same n4().S() call and log "segnalazione", so the value has no effect on
        // behaviour.
        when(this.which){
            0 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "segnalazione")
                return
            }
            1 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "segnalazione")
                return
            }
            2 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "segnalazione")
                return
            }

            3 -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "segnalazione")
                return
            }

            else -> {
                this.fragment.n4().S()
                Log.i(owner.logTag, "segnalazione")
                return
            }

        }
    }

}
