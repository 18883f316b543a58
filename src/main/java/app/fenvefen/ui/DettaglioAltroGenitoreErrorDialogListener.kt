/*
 * Handles a button on a service-error dialog. Whichever button index is reported, it closes the
 * hosting activity and then logs "errorService" under the fragment's logTag.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment

class DettaglioAltroGenitoreErrorDialogListener(
  private val `activity`: FragmentActivity,
  private val `fragment`: DettaglioDomandaAltroGenitoreFragment,
  private val `kind`: Int,
) : DialogInterface.OnClickListener {
  override fun onClick(p1: DialogInterface?, p2: Int) {
                        activity.finish()
                        Log.i(fragment.logTag, "errorService")
                    }
  }
