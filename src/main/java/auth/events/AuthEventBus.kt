package auth.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AuthEventBus {

    // Replays the latest event to new collectors
    val mutableEvents = MutableSharedFlow<AuthEvent>(replay = 1)

    /**
     * Read-only view of the same flow, with the same single replayed event.
     */
    val eventsFlow = mutableEvents.asSharedFlow()

    suspend fun emit(event: AuthEvent) {
        mutableEvents.emit(event)
    }
}
