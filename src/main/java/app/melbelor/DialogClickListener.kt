package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

class DialogClickListener(
    private val fragment: w_2,
    private val host: RicercaSedeFragment,
    private val caseIndex: Int,
) : DialogInterface.OnClickListener {
    /**
     * Every caseIndex runs the same call and log, so the index does not change what happens.
     */
    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (this.caseIndex) {
            0 -> {
                fragment.n4().S()
                Log.i(host.logTag, "errore 3")
                return
            }

            else -> {
                fragment.n4().S()
                Log.i(host.logTag, "errore 3")
                return
            }
        }
    }
}
