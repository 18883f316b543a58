/*
 * Dialog button listener for CieActivity whose mode picks the exit path. Modes 0 and 1 just close
 * the activity. Any other mode first opens the CieID app's store page with a view intent and then
 * closes the activity.
 */
package app.click

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import it.inps.mobile.app.home.activity.login.CieActivity

class CieExitClickListener(val activity: CieActivity, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (this.mode) {
            0 -> activity.finish()
            1 -> activity.finish()
            else -> {
                // apre la pagina dell'app CieID sul Play Store
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=it.ipzs.cieid")
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
