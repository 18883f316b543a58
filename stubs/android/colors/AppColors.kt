// Stand-in for the design system's colour tokens (the maker's library, not served): the colours the
// maps tab reads, as plain Compose colours.
package colors

import androidx.compose.ui.graphics.Color

object AppColors {
    val Background = Color(0xFFF5F7FA)
    val Accent = Color(0xFF0066CC)
}
