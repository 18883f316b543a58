// Stand-in for the design system of the it.inps.sirio package's typography and sizes (the maker's library, not
// served).
package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class AppTypography(
    val tabBarLabel: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
)

val LocalAppTypography = staticCompositionLocalOf { AppTypography() }

object Dimensions {
    val tabBarHeight = 64.dp
    val tabBarIndicatorHeight = 4.dp
    val tabBarIconTopPadding = 12.dp
    val tabBarLabelHorizontalPadding = 4.dp
}
