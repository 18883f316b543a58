package app.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.theme.LocalThemeColors
import it.inps.sirio.ui.tabbar.TabBarItemData
import ui.compose.Text

/**
 * Shows a tab's label on a single line in the given style, coloured with the theme's selected or
 * unselected colour to match the icon.
 */
@Composable
fun TabBarLabelContent(
    item: TabBarItemData,
    selected: Boolean,
    textStyle: TextStyle,
) {
    Text(
        text = item.label,
        color = if (selected) LocalThemeColors.current.selectedColor else LocalThemeColors.current.unselectedColor,
        maxLines = 1,
        style = textStyle,
    )
}
