package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/** Sets the given state back to false. */
class ResetStateAction(
    val state: n0.f1_2<Boolean>
) : Lambda<Any?>(0), tk.a_2<Any?> {
    override fun invoke(): Any? {
        // Calling it again when the state is already false changes nothing.
        state.value = false
        return ik.n_2.a
    }
}
