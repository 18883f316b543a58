/*
 * Closes the activity hosting a CipFeedbackFragment when a dialog button is pressed, setting
 * result code 403 before finishing; kind 0 and every other kind take the same steps.
 */
package selrilio

import android.content.DialogInterface

class CloseActivityClickListener(private val fragment: CipFeedbackFragment, private val kind: Int): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        when(kind){
            0 -> {
                // A detached fragment has no activity, so the let block is skipped and nothing
                // happens.
                fragment.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }

            else -> {
                fragment.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
        }
    }
}
