package app.home.presentation

import androidx.compose.runtime.Composable

// Recomposes the category header with the captured text.
public class StringContent(
        public val text: String,
        public val changedFlags: Int
) {
        @Composable
        public operator fun invoke() {
                val text = text
                // Sets the lowest bit on the captured flags. Example: 0 becomes 1, 6 becomes 7.
                val flags = changedFlags or 1
                CategoryHeader(text)
        }
}
