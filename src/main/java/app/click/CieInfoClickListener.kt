/*
 * Dialog button listener for CieActivity whose mode picks one of three actions: close the activity
 * (0, 3 and any unknown value), reopen the PIN dialog (1), or open the card information page from
 * a string resource (2).
 */
package app.click

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import it.inps.mobile.app.home.activity.login.CieActivity
import it.inps.mobile.app.tablet.R

class CieInfoClickListener(val activity: CieActivity, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int)  {
        when (this.mode) {
            0 -> activity.finish()
            1 -> activity.showPinDialog(-1, false)
            2 -> try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(activity.getString(R.string.cie_informazioni_carta_url))
                activity.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.msg_errore_generico), Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
            3 -> activity.finish()
            else -> activity.finish()
        }
    }
}
