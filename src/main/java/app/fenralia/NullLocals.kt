/*
 * Composition local named NullLocal, whose default NullLocalsDefault supplies null.
 */
package app.fenralia

import androidx.compose.runtime.staticCompositionLocalOf

object NullLocals {
    @JvmField
    val NullLocal = staticCompositionLocalOf(NullLocalsDefault)
}
