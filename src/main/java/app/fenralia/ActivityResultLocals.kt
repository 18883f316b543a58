/*
 * Composition local for the activity result registry owner, defaulting to null.
 */
package app.fenralia

import androidx.compose.runtime.staticCompositionLocalOf

object ActivityResultLocals {
    @JvmField
    val LocalActivityResultRegistryOwner =
        staticCompositionLocalOf(ActivityResultRegistryOwnerDefault)
}
