/*
 * Handles a dialog button press based on the code given at construction. Code 0 dismisses the
 * dialog and starts a new LoadTask on the fragment; any other code finishes the fragment's
 * activity.
 */
package app.renbenex.parasubordinati

import android.content.DialogInterface

/**
 * Handles dialog buttons for RenbeNexHomeFragment.
 */
class DialogClickListener(private val fragment: RenbeNexHomeFragment, private val which: Int) : DialogInterface.OnClickListener {

    /**
     * The pressed button index is ignored; only the stored code decides the action.
     */
    override fun onClick(dialog: DialogInterface?, button: Int) {
        when (this.which) {
            0 -> {
                dialog?.dismiss()
                fragment.LoadTask().execute()
            }
            else -> {
                fragment.getActivity()?.finish()
                android.util.Log.i(fragment.TAG, "segnalazione")
            }
        }
    }
}
