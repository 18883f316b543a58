/*
 * When invoked with any cause, including null, removes the given runnable from the holder's
 * handler so it never runs.
 */
package main.dispatch

import kotlin.jvm.internal.Lambda

internal class CancelRemoveCallback(
    private val handlerHolder : ErrorDialogListener,
    private val callback : Runnable
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        handlerHolder.handler.removeCallbacks(callback)
    }
}
