/*
 * Handles a dialog button by its action code: 0 and 1 both end the owner's activity with result
 * code 403, while any other code hands the owner's token to its listener through onTokenReceived.
 */
package app.clicks2

import android.content.DialogInterface

class DismissClickListener(val owner: PagamentoWebViewFragment, val action: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val activity = owner.activity
                // When the fragment is detached its activity is null, and the click then does
                // nothing.
                activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
            1 -> {
                val activity = owner.activity
                activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                owner.listener?.onTokenReceived(owner.token)
            }
        }
    }
}
