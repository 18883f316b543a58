package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

/** Sets the given state back to false. */
class ResetStateAction(
    val state: MutableState<Boolean>
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // Calling it again when the state is already false changes nothing.
        state.value = false
        return Unit
    }
}
