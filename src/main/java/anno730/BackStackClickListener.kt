/*
 * Dialog button handler bound to a RisultanzaContabileFragment: action 0 pops the host activity's
 * fragment back stack, and any other action only writes an info log under the fragment's TAG.
 */
package anno730

import android.content.DialogInterface
import android.util.Log

class BackStackClickListener(private val fragment: RisultanzaContabileFragment,
                             private val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            DEFAULT_CODE -> {
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }

            else -> {
                Log.i(fragment.TAG, "errorService")
            }
        }
    }

    companion object {
        private const val ZERO_CODE = 0
        private const val DEFAULT_CODE = ZERO_CODE
    }
}
