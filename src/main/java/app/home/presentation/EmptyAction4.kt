/*
 * Zero-argument callback that does nothing when invoked; callers can share the INSTANCE field
 * instead of creating new ones.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

// Action that does nothing.
public class EmptyAction4 : Lambda<Unit>(0), () -> Unit {
        public override fun invoke() {
        }

        companion object {
                /**
                 * Exposed to Java as a static field rather than through a getter.
                 */
                @JvmField
                val INSTANCE = EmptyAction4()
        }
}
