/*
 * Adapts the WindowBackend's layout callback into flow emissions through a bounded channel, and
 * unregisters the callback once collection stops.
 */
package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<WindowLayoutInfo>.collectWindowLayoutInfo(
    tracker: WindowInfoTrackerImpl,
    activity: Activity
) {
    // Keeps ten items and drops the oldest when full, so trySend in the callback never blocks.
    val bufferedChannel = Channel<WindowLayoutInfo>(
        capacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val layoutConsumer = Consumer<WindowLayoutInfo> { info -> bufferedChannel.trySend(info) }

    tracker.windowBackend.registerLayoutChangeCallback(activity, Executor { it.run() }, layoutConsumer)

    try {
        // The channel is local and never closed, so this loop ends only by cancellation or by a
        // failing emit.
        for (value in bufferedChannel) {
            emit(value)
        }
    } finally {
        tracker.windowBackend.unregisterLayoutChangeCallback(layoutConsumer)
    }
}
