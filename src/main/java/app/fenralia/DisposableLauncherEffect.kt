/*
 * Registers an activity-result launcher under a key when a Compose disposable effect starts. It
 * stores the launcher in a shared LauncherHolder so that the returned LauncherDisposable can
 * unregister it on dispose.
 */
package app.fenralia

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class DisposableLauncherEffect(
    private val resultHolder: LauncherHolder<Any>,
    private val launcher: ActivityResultRegistry,
    private val key: String,
    private val contract: ActivityResultContract<Any, Any?>,
    private val currentOnResult: MutableState<(Any?) -> Unit>
) : Lambda<DisposableEffectResult>(1), (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // Passing the MutableState instead of its value lets each result reach the callback that
        // is current when the result arrives.
        val listener = ResultListener(0, this.currentOnResult)
        val registeredLauncher = launcher.register(key, contract, listener)
        // This must be set before dispose runs, or LauncherDisposable throws.
        this.resultHolder.launcher = registeredLauncher
        return LauncherDisposable(resultHolder)
    }
}
