// Stand-in for the design system's icon set (the maker's library, not served): the icons the maps
// tab draws, as Material icons.
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.ui.graphics.vector.ImageVector

object AppIcons {
    val EmptyPlaceholder: ImageVector = Icons.Filled.Place
}
