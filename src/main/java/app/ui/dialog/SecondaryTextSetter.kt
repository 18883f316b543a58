/*
 * Same as the first-field setter, but for the second state; input that is not a String fails the
 * cast.
 */
package app.ui.dialog

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

class SecondaryTextSetter(
    @JvmField val state: MutableState<String?>,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        state.value = p1 as String
        return Unit
    }
}
