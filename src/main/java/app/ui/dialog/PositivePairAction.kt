/*
 * Button action that takes both states' values at click time, nulls included, and hands them to
 * onConfirm paired as first and second.
 */
package app.ui.dialog

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

class PositivePairAction(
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
