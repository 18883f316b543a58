package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Both branches behave the same: they call popBackStack() and log "segnalazione". The mode value has no
 * effect.
 */
class ReportDialogListener2(
    private val activity: FragmentActivity,
  private val fragment: CassettoPrevidenzialeRispondiFragment, private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                activity.supportFragmentManager.popBackStack()

                Log.i(fragment.TAG, "segnalazione")

            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "segnalazione")
            }
        }
    }

}
