package app.clicks2

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class DownloadVelledexCoroutine(val fragmentActivity: FragmentActivity, private val fragmentConfirmOkListener: ConfirmOkListener,
                             private val typeFrequent: Int) : DialogInterface.OnClickListener {

    /**
     * Both branches make the same popBackStack() call, so typeFrequent only picks the log message. The
     * clicked button (which) is ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(typeFrequent){
            0 -> {
                fragmentActivity.supportFragmentManager.popBackStack()
                Log.i(fragmentConfirmOkListener.logTag, "segnalazione")
            }
            else -> {
                fragmentActivity.supportFragmentManager.popBackStack()
                Log.i(fragmentConfirmOkListener.logTag, "errorService")
            }
        }
    }
}
