/*
 * Handles a button on a child-card error dialog. Every kind finishes the hosting activity and then
 * logs under the fragment's TAG: kinds 0, 1 and 2 log "errorService", and any other kind logs
 * "segnalazione".
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment

class SchedaMinoreErrorDialogListener(
  private val `activity`: FragmentActivity,
  private val `fragment`: SchedaMinoreFragment,
  private val `kind`: Int,
) : DialogInterface.OnClickListener {
  override fun onClick(p1: DialogInterface?, p2: Int) {
    when (`kind`) {
      0, 1, 2 -> {
                        activity.finish()
                        Log.i(fragment.TAG, "errorService")
      }
      else -> {
                        activity.finish()
                        Log.i(fragment.TAG, "segnalazione")
      }
    }
                    }
  }
