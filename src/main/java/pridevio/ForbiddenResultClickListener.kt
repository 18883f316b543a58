/*
 * Closes the host activity with result code 403 when the dialog button is pressed, reaching the
 * activity through the given EsitoVerificaFragment. Both type branches behave the same, and
 * nothing happens while the fragment is detached.
 */
package pridevio

import android.content.DialogInterface

class ForbiddenResultClickListener(
    val fragment: EsitoVerificaFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val activity = fragment.getActivity()
                if (activity != null) {
                    activity!!.setResult(403)
                    activity!!.finish()
                }
            }

            else -> {
                val activity = fragment.getActivity()
                if (activity != null) {
                    activity!!.setResult(403)
                    activity!!.finish()
                }
            }
        }
    }
}
