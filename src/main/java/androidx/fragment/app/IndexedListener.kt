/*
 * Bridges the Play update check to MainActivity, whose appUpdateManager starts the flow and whose
 * requestCode tags its result, so the outcome comes back to that activity's result handling.
 */
package androidx.fragment.app

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import it.inps.mobile.app.home.MainActivity

/**
 * Success listener whose kind names its target. Kind 4: the home MainActivity's update check;
 * when an update is available the flexible flow (0) is started if allowed, else the immediate
 * one (1), and the activity listens to the install state.
 */
class IndexedListener(val kind: Int, val target: Any) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(updateInfo: AppUpdateInfo) {
        // Throws ClassCastException if the target is another type.
        val activity = target as MainActivity
        // Any other availability value leaves the app as it is.
        if (updateInfo.updateAvailability() == 2) {
            // Flexible is tried first, so immediate runs only when flexible is not allowed; with
            // neither allowed no flow starts.
            if (updateInfo.isUpdateTypeAllowed(0)) {
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, 0, activity, activity.requestCode)
                // Registered after the flow starts, so the activity hears this flow's install
                // states.
                activity.appUpdateManager.registerListener(activity)
            } else if (updateInfo.isUpdateTypeAllowed(1)) {
                // The same requestCode serves both flow types, so the result alone does not tell
                // which one ran.
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, activity, activity.requestCode)
                activity.appUpdateManager.registerListener(activity)
            }
        }
    }
}
