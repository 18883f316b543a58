/*
 * Finishes the splash activity on click; both branches call finish(), so the action value makes no
 * difference.
 */
package app.dialog

import android.content.DialogInterface

import it.inps.mobile.app.home.activity.SplashScreenActivity

/**
 * finish: chiude l'activity.
 */
class SplashFinishClickListener(val activity: SplashScreenActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = when (action) {
        0 -> activity.finish()
        else -> activity.finish()
    }
}
