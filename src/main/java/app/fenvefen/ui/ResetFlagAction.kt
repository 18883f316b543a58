/*
 * Zero-argument action that sets flagStato to false and returns Unit.
 */
package app.fenvefen.ui

import androidx.compose.runtime.MutableState

class ResetFlagAction(val flagStato: MutableState<Boolean>) : () -> Any {
    override fun invoke(): Any {
        flagStato.value = false
        return Unit
    }
}
