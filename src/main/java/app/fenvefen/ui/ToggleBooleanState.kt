package app.fenvefen.ui

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

class ToggleBooleanState(
    private val state: MutableState<Boolean>,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Unit {
        invoke(value as Boolean)
    }

    /**
     * The passed Boolean is ignored; every call flips the stored value.
     */
    private operator fun invoke(ignored: Boolean) {
        state.value = !state.value
    }
}
