package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

/**
 * Azione che azzera lo stato booleano ricevuto
 */
class ClearFlagStateAction(
    @JvmField val flagState: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Only writes false; nothing here sets the state back to true.
        flagState.value = false
    }
}
