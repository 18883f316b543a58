/*
 * As a coroutine context element, it stops the failing context and reports the failure on the
 * fragment's activity.
 */
package app.ui

import android.util.Log
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs uncaught coroutine failures and shows a generic error dialog.
 */
class CoroutineErrorHandler(val fragment: AreaPensionatoFragment) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(fragment.logTag, "CoroutineExceptionHandler", exception)
        // Cancels the Job held in the failing context, if there is one, so its other children stop
        // too.
        context.cancel(null)
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        // Theme 0 keeps the activity's own dialog theme.
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        val title = fragment.getString(R.string.attention)
        builder.setTitle(title)
        builder.setMessage(fragment.getString(R.string.msg_errore_generico))
        builder.setPositiveButton(android.R.string.ok, DismissDialogListener)
        builder.show()
    }
}
