// Stand-in for the design system's icon widget (the maker's library, not served): a plain Compose
// Icon.
package icons

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun AppIcon(icon: ImageVector, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    Icon(icon, contentDescription = null, modifier = modifier, tint = tint)
}
