/*
 * Runnable posted to the UI thread after a failed PDF save: it puts the news screen into its error
 * state, then hands the exception to the handler with the scope's context.
 */
package app.dialog

import android.view.View

import it.inps.mobile.app.home.activity.DettaglioNewsActivity

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class ExceptionReportTask(
    private val activity: DettaglioNewsActivity,
    private val exceptionHandler: CoroutineExceptionHandler,
    private val scope: CoroutineScope,
    private val exception: Exception
) : Runnable {
    override fun run() {
        activity.binding.errorView.visibility = View.VISIBLE
        activity.binding.contentView.visibility = View.GONE
        activity.binding.loadingView.hide()

        exceptionHandler.handleException(scope.coroutineContext, exception)
    }
}
