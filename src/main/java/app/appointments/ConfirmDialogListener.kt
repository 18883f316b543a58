package app.appointments

import android.content.DialogInterface
import android.util.Log

/**
 * Mode 0 clears attachmentId and requestType and sets loading on the listener. Mode 1 calls popBackStack().
 * Any other mode only logs.
 */
class ConfirmDialogListener(private val fragment: CassettoNuovaRichiestaFragment,
                            private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // cancel new request
                fragment.attachmentId = ""
                fragment.requestType = ""
                // With no listener, mode 0 only clears the two fields.
                if (fragment.listener != null) {
                    fragment.listener!!.setLoading(true)
                }
            }
            1 -> {
                fragment.activity?.supportFragmentManager?.popBackStack()
            }
            else -> {
                fragment.activity
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }
    }

}
