package app.fenvefen.ui

import kotlin.jvm.internal.Lambda

class ToggleBooleanState(
    private val state: n0.f1_2<Boolean>,
) : Lambda<Any?>(1), tk.l_2 {

    override fun invoke(value: Any?): Unit {
        invoke(value as Boolean)
    }

    /**
     * The passed Boolean is ignored; every call flips the stored value.
     */
    private operator fun invoke(ignored: Boolean) {
        state.setValue(!isChecked(state))
    }
}
