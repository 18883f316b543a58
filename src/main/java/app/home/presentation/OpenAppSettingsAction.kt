/*
 * Acts as a no-argument callback with two outcomes. When Accompanist reports that a rationale
 * should be shown, it asks for the permissions again. Otherwise it opens the app details page in
 * the system settings.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
internal class OpenAppSettingsAction(
    private val permissionState: MultiplePermissionsState,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        val permissions = permissionState
        // When shouldShowRationale is false, a new request may not show a dialog, so the settings
        // page is used instead.
        if (permissions.shouldShowRationale) {
            permissions.launchMultiplePermissionRequest()
        } else {
            // Otherwise send the user to the app's system settings page
            val intent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:it.inps.mobile.app.tablet")
            )
            context.startActivity(intent)
        }
    }
}
