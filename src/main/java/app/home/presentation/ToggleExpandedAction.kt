/*
 * A zero-argument action that flips a shared Boolean MutableState. ServiziItemsContent remembers
 * one per state, and each write makes the composables that read the flag recompose.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

// Toggles the expanded state of a service card.
public class ToggleExpandedAction(
        public val expandedState: androidx.compose.runtime.MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
        /**
         * Each call inverts the stored flag, so two calls restore it.
         */
        public override fun invoke() {
                val value = expandedState.value
                expandedState.value = !value
        }
}
