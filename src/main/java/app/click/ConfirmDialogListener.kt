/*
 * Every click calls the held activity's logout(), whatever the button index. The dialog argument
 * may be null and is never touched.
 */
package app.click

import android.content.DialogInterface
import app.base.BaseActivity

/**
 * The positive button of the logout confirmation (g8.ClickListener kind 4, on LogoutActivity):
 * the session is closed through the activity's logout requests. kind tells the dialogs apart and
 * changes nothing here.
 */
class ConfirmDialogListener(private val kind: Int, private val activity: BaseActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.logout()
    }
}
