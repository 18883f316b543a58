/*
 * A coroutine context element that acts as CoroutineExceptionHandler for coroutines launched with
 * it. It logs each uncaught failure, then shows an OK-only alert on the fragment's activity.
 */
package app.ui

import android.util.Log
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Failures of the pensioner area's certificate download: logged, and a no-connection dialog is
 * shown while the fragment is attached.
 */
class VelledexDownloadExceptionHandler(private val fragment: AreaPensionatoFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * This may run on whichever thread the coroutine failed on, which is why the dialog is posted
     * below.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The failure is logged before the attach check, so every failure is recorded even when no
        // dialog can appear.
        Log.e(fragment.logTag, "CoroutineExceptionHandler", exception)
        val activity = fragment.activity ?: return
        // Posted because a dialog may only be shown on the UI thread.
        activity.runOnUiThread {
            // Theme 0 makes the builder use its default alert theme, and the null button listener
            // means OK only closes the dialog.
            MaterialAlertDialogBuilder(activity, 0)
                .setTitle(activity.getString(R.string.attenzione))
                .setMessage(activity.getString(R.string.message_no_connection))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
