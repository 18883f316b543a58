/*
 * A coroutine dispatcher over an Android Handler: every dispatched block runs as a message on the
 * handler's thread.
 */
package main.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * The Handler-backed dispatcher that MainHandlerFactory builds on the main looper: blocks are
 * posted to the handler; a delayed resume is posted as a ResumeRunnable and removed again by a
 * CancelRemoveCallback when the continuation is cancelled. The immediate variant runs inline when
 * already on the handler's looper.
 */
internal class ErrorDialogListener private constructor(
    val handler: Handler,
    private val invokeImmediately: Boolean
) : HandlerDispatcher() {

    /**
     * The public constructor always makes the posting variant; only the immediate property creates
     * the inline one, which shares the same handler.
     */
    constructor(handler: Handler) : this(handler, false)

    override val immediate: MainCoroutineDispatcher =
        if (invokeImmediately) this else ErrorDialogListener(handler, true)

    /**
     * The posting variant always dispatches. The immediate one dispatches only when the caller's
     * looper differs: a resume from a background thread is posted, while one already on the main
     * thread runs in place.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = ResumeRunnable(continuation, this)
        // The delay is capped at Long.MAX_VALUE / 2, so adding it to the handler's uptime clock
        // cannot overflow.
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        continuation.invokeOnCancellation(CancelRemoveCallback(this, block))
    }
}
