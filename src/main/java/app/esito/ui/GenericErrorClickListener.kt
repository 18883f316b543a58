package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class GenericErrorClickListener(
    val host: FragmentActivity,
    val owner: InserisciRichiestaFragment, // Fragment
    val mode: Int,
) : DialogInterface.OnClickListener {
    /**
     * Every mode calls host.supportFragmentManager.popBackStack() and logs "erroreGenerico" at info level, so mode does not
     * change the outcome.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                host.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
            else -> {
                val defaultCode = InserisciRichiestaFragment.DEFAULT_CODE
                host.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
        }
    }
}
