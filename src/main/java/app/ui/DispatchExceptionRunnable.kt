/*
 * Runnable that hands a caught exception to a coroutine exception handler together with the given
 * scope's context, so the report can be posted to another thread such as the UI thread.
 */
package app.ui

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class DispatchExceptionRunnable(
    private val exceptionHandler: CoroutineExceptionHandler,
    private val scope: CoroutineScope,
    private val exception: Exception,
    private val resumeCase: Int,
) : Runnable {
    override fun run() {
        when (resumeCase) {
            0 -> exceptionHandler.handleException(scope.coroutineContext, exception)
            else -> exceptionHandler.handleException(scope.coroutineContext, exception)
        }
    }
}
