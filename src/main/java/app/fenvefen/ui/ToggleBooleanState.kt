/*
 * Flips the boolean state on every call. The argument must be a non-null Boolean, but its value is
 * ignored.
 */
package app.fenvefen.ui

import kotlin.jvm.internal.Lambda

class ToggleBooleanState(
    private val state: androidx.compose.runtime.MutableState<Boolean>,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Unit {
        invoke(value as Boolean)
    }

    private operator fun invoke(ignored: Boolean) {
        state.value = !state.value
    }
}
