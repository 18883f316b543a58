/*
 * On dialog dismissal, runs the host activity's pending fragment transactions at once, doing
 * nothing once the fragment is detached.
 */
package selrilio

import android.content.DialogInterface

class FeedbackDismissListener(private val fragment: CipFeedbackFragment): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (fragment.activity != null) {
            val fragmentManager = fragment.activity!!.supportFragmentManager
            fragmentManager?.executePendingTransactions()
        }
    }
}
