package app.britefen

import android.content.DialogInterface

// Case 0 hands the attachments back and closes the screen; any other case finishes with result 403.
class DialogDismissListener(val container: AllegatiFragment,
    val caseIndex: Int
): DialogInterface.OnClickListener {

    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (caseIndex) {
            0 -> {
                // With no listener set, the attachments are not delivered, but the supportFragmentManager.popBackStack() call
                // below still runs.
                container.listener?.onAllegatiCaricati(
                    container.listaAllegati, container.nomiAllegati
                )
                container.requireActivity().supportFragmentManager.popBackStack()
            }
            else -> {
                // The result must be set before finish() to reach the caller. Both calls throw if
                // the fragment is detached.
                container.activity!!.setResult(403)
                container.activity!!.finish()
            }
        }
    }
}
