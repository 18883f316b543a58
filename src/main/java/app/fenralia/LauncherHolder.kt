/*
 * A mutable slot that stays null until a launcher is assigned, so code can reach a launcher
 * created later.
 */
package app.fenralia

import androidx.activity.result.ActivityResultLauncher

/**
 * Holds the launcher that the registration effect creates, so the wrapper handed out during
 * composition can launch through it once registered.
 */
class LauncherHolder<I> {
    var launcher: ActivityResultLauncher<I>? = null
}
