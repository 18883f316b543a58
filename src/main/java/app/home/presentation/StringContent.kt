/*
 * Callback that calls CategoryHeader with its captured text, its captured flags and the composer
 * it receives; its own changed argument goes unused.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

// Recomposes the category header with the captured text.
public class StringContent(
        public val text: String,
        public val changedFlags: Int
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
        public override fun invoke(composer: n0.h_2, changed: Int) {
                val text = text
                // Bit 0 is always set on the captured flags, so 4 becomes 5 while 5 stays 5.
                val flags = changedFlags or 1
                CategoryHeader(flags, composer, text)
        }
}
