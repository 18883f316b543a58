package main.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * Base for Handler-backed dispatchers that also support delays. The internal constructor keeps
 * subclasses inside this module.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class HandlerDispatcher internal constructor(): MainCoroutineDispatcher(), Delay

/**
 * The Handler-backed main dispatcher (named so by the files that use it): blocks run as messages
 * of [handler]; with [invokeImmediately] a block already on the handler's thread runs at once.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class ErrorDialogListener(
    val handler: Handler,
    private val name: String? = null,
    private val invokeImmediately: Boolean = false
) : HandlerDispatcher() {

    override val immediate: ErrorDialogListener =
        if (invokeImmediately) this else ErrorDialogListener(handler, name, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = ResumeRunnable(continuation, this)
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        continuation.invokeOnCancellation(CancelRemoveCallback(this, block))
    }

    override fun toString(): String =
        (name ?: handler.toString()) + if (invokeImmediately) ".immediate" else ""
}
