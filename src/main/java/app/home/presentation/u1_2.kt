package app.home.presentation

import kotlin.jvm.internal.Lambda

// Toggles the expanded state of a service card.
public class ToggleExpandedAction(
        public val expandedState: n0.f1_2<Boolean>
) : Lambda<Unit>(0), () -> Unit {
        /**
         * Each call inverts the stored flag, so two calls restore it.
         */
        public override fun invoke() {
                val value = isExpanded(expandedState)
                expandedState.setValue(!value)
        }
}
