/*
 * Coroutine exception handler for the news detail screen: it logs the failure, cancels the failing
 * context, switches the screen to its error state and shows a no-connection alert whose OK button
 * only dismisses it.
 */
package app.dialog

import android.util.Log

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import it.inps.mobile.app.home.activity.DettaglioNewsActivity
import it.inps.mobile.app.tablet.R

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class NewsExceptionHandler(private val activity: DettaglioNewsActivity) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {

        Log.e(activity.logTag, "CoroutineExceptionHandler", throwable)
        // Cancels the Job in that context so the rest of the failed work stops; the UI steps that
        // follow run regardless.
        context.cancel(cause = null)

        activity.runOnUiThread(HideLoadingTask(activity))
        val builder = MaterialAlertDialogBuilder(activity, 0)
        builder.setTitle(activity.getString(R.string.attenzione))
        builder.setMessage(activity.getString(R.string.message_no_connection))
        builder.setPositiveButton(android.R.string.ok, DismissDialogListener)
        activity.runOnUiThread { builder.show() }
    }
}
