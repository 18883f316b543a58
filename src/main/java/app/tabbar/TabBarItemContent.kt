package app.tabbar

import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.runtime.Composable
import app.theme.Dimens
import app.theme.LocalThemeColors
import app.ui.icons.FaIconRow
import it.inps.sirio.ui.tabbar.TabBarItemData

/**
 * Draws a tab's icon at the 24 spacing size, tinted with the theme's selected or unselected
 * colour. A plain badge with no content is shown only when item.badge is true.
 */
@Composable
fun TabBarItemContent(
    item: TabBarItemData,
    selected: Boolean,
) {
    BadgedBox(
        badge = {
            if (item.badge) Badge()
        },
    ) {
        FaIconRow(
            faIcon = item.icon,
            tint = if (selected) LocalThemeColors.current.selectedColor else LocalThemeColors.current.unselectedColor,
            size = Dimens.spacing24.value,
        )
    }
}
