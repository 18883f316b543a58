/*
 * Presents a LauncherHolder as an ActivityResultLauncher. The contract is read from contractState
 * on each access, so a new contract placed in that State is seen without rebuilding the wrapper,
 * and unregister always throws.
 */
package app.fenralia

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.State
import androidx.core.app.ActivityOptionsCompat

class ActivityResultLauncherWrapper<I, O>(
    @JvmField val launcher: LauncherHolder<I>,
    contractState: State<ActivityResultContract<I, O>>
) : ActivityResultLauncher<I>() {
    @JvmField
    val contractState: State<ActivityResultContract<I, O>> = contractState

    override val contract: ActivityResultContract<I, *>
        get() = contractState.value

    override fun launch(input: I, options: ActivityOptionsCompat?) {
        // Throws IllegalStateException while holder.launcher is still null, before anything has
        // stored a launcher in it.
        launcher.launcher?.launch(input, options) ?: throw IllegalStateException(
            "Launcher has not been initialized".toString()
        )
    }

    override fun unregister() {
        throw UnsupportedOperationException(
            "Registration is automatically handled by rememberLauncherForActivityResult"
        )
    }
}
