package weltatia

import android.content.DialogInterface

/** Restarts the fragment's background task when the user confirms the retry dialog. */
class RetryDialogListener(val owner: WeltaTiaFragment) : DialogInterface.OnClickListener {

    /**
     * Ignores which button was pressed; every click builds and runs a new LoadTask.
     */
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        owner.LoadTask().execute()
    }
}
