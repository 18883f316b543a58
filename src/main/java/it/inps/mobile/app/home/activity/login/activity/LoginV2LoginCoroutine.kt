package it.inps.mobile.app.home.activity.login.activity

import auth.events.AuthEvent
import auth.events.AuthEventBus
import kotlinx.coroutines.CoroutineScope

// Emits the login event
internal fun loginEventEmitter(): suspend CoroutineScope.() -> Unit = {
    AuthEventBus.emit(AuthEvent.LOGIN)
}
