package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ReportDialogClickListener2(val fragment : FragmentActivity, val owner : CassettoNuovaRichiestaFragment, val which : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Branches on the constructor's which rather than the clicked button's index. All cases
        // make the same supportFragmentManager.popBackStack() call and log "segnalazione", so the value has no effect on
        // behaviour.
        when(this.which){
            0 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
                return
            }
            1 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
                return
            }
            2 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
                return
            }

            3 -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
                return
            }

            else -> {
                this.fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
                return
            }

        }
    }

}
