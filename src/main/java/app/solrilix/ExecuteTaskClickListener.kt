/*
 * Dialog button listener that dismisses the dialog and starts a new ExecuteTask on the fragment,
 * storing it as currentTask.
 */
package app.solrilix

import android.content.DialogInterface

class ExecuteTaskClickListener(
    private val fragment: SolriLixFragment2
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()

        fragment.currentTask = fragment.ExecuteTask().execute()
    }

}
