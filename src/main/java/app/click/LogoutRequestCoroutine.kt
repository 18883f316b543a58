/*
 * Requests logout by emitting AuthEvent.LOGOUT on AuthEventBus from a coroutine.
 */
package app.click

import auth.events.AuthEvent
import auth.events.AuthEventBus

suspend fun logoutRequestCoroutine() {
    AuthEventBus.emit(AuthEvent.LOGOUT)
}
