/*
 * Wraps a callback as the disposal result of a Compose effect, so disposing the effect unregisters
 * that callback from the controller.
 */
package app.home.presentation

import androidx.compose.runtime.DisposableEffectResult
import u6.Controller

class CallbackDisposable(
    private val controller : Controller,
    private val callback: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        controller.unregister(callback)
    }
}
