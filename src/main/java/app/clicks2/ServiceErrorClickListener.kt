/*
 * Every action code pops the activity's fragment back stack; codes 0 and 1 then log "errorService"
 * under the owner's TAG, and any other code logs "segnalazione".
 */
package app.clicks2

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ServiceErrorClickListener(val activity: FragmentActivity, val owner: PagamentoWebViewFragment, val action: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                // popBackStack only enqueues the pop, so the log line runs before the fragment is
                // actually removed.
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.TAG, "errorService")
            }
            1 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.TAG, "errorService")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.TAG, "segnalazione")
            }
        }
    }
}
