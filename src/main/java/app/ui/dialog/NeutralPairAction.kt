/*
 * Click handler that reads both field states when it runs and passes their current values, each
 * possibly null, to onConfirm as one Pair.
 */
package app.ui.dialog

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

class NeutralPairAction(
    @JvmField val onConfirm: (Pair<String?, String?>) -> Unit,
    @JvmField val firstState: MutableState<String?>,
    @JvmField val secondState: MutableState<String?>
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val first = firstState.value
        val second = secondState.value
        onConfirm.invoke(Pair(first, second))
        return Unit
    }
}
