// Stand-in for the design system's icon widget (the maker's library, not served), drawn with a
// plain Compose Icon.
package widgets

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun AppIcon(icon: ImageVector, size: Int, tint: Color) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(size.dp), tint = tint)
}
