package app.fenvefen.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class FlagStateContent(val flagStato: MutableState<Boolean>) : (Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any): Any {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Skips only when bits 0xb equal 2 and the composer allows skipping. Otherwise the current
        // flagStato value decides the checked state.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            g0.b2_2.a_5.a(PaymentMethodContent.isChecked(flagStato), null, composer, 512, 2)
        }
        return Unit
    }
}
