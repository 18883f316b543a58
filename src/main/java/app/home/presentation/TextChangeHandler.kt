/*
 * Callback that writes each new text into the given MutableState, so composables reading that
 * state recompose.
 */
package app.home.presentation

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class TextChangeHandler(
    private val textState: MutableState<String>
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(text: String) {
        textState.value = text
    }
}
