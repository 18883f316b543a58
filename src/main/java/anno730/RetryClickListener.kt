/*
 * Dialog button handler bound to a RisultanzaContabileFragment: action 0 closes the dialog and
 * starts a new DownloadPdfTask on the fragment, while every other action sets result code 403 on
 * the host activity and finishes it.
 */
package anno730

import android.app.Activity
import android.content.DialogInterface

class RetryClickListener(private val fragment: RisultanzaContabileFragment, private val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            DEFAULT_CODE -> {
                dialog.dismiss()
                fragment.DownloadPdfTask().execute()
            }

            ONE_CODE -> {
                // activity is null once the fragment is detached, and then the click does nothing.
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }

            else -> {
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }

    companion object {
        private const val ZERO_CODE = 0
        private const val DEFAULT_CODE = ZERO_CODE

        private const val ONE_CODE = 1
    }
}
