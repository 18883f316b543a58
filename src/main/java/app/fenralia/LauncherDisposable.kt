/*
 * Unregisters the launcher stored by DisposableLauncherEffect; if none was stored, dispose throws
 * IllegalStateException through error.
 */
package app.fenralia

import androidx.compose.runtime.DisposableEffectResult

class LauncherDisposable(private val holder: LauncherHolder<*>) : DisposableEffectResult {

    override fun dispose() {
        val launcher = this.holder.launcher
        if (launcher != null) {
            launcher.unregister()
        } else {
            error("Launcher has not been initialized")
        }
    }
}
