/*
 * Draws a bottom tab bar whose items navigate between routes of a NavController. TabBarNavigation
 * reads the current back stack route, builds one TabBarItem per list entry (at most five), and
 * marks the item whose route matches as selected. Each TabBarItem makes its cell clickable and
 * passes its icon and label to TabBarItemLayout, which tags an indicator bar, the icon and the
 * label so TabBarMeasurePolicy can position them.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.tabbar

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.BottomNavigation
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState

import it.inps.sirio.ui.tabbar.TabBarItemData

import theme.Dimensions
import theme.LocalAppColors
import theme.LocalAppTypography

/**
 * Must be called in a Row scope because the weight modifier below needs it; by default it uses a
 * freshly remembered interaction source and the ambient content color.
 */
@Composable
fun RowScope.TabBarItem(
    label: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentColor: Color = LocalContentColor.current,
) {
    // Only sets the ambient text style to a centered caption, so a style passed explicitly inside
    // label overrides it.
    val styledLabel: @Composable () -> Unit = {
        val itemStyle = MaterialTheme.typography.caption.copy(textAlign = TextAlign.Center)
        ProvideTextStyle(itemStyle, content = label)
    }

    // weight(1f, fill = true) splits the row evenly, so four items in a 400px bar get 100px each;
    // selectable gives the whole cell Tab semantics and an unbounded ripple tinted with
    // contentColor, and enabled = false stops onClick.
    Box(
        modifier = modifier
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = false, color = contentColor),
                enabled = enabled,
                role = Role.Tab,
                onClick = onClick
            )
            .weight(1f, fill = true),
        contentAlignment = Alignment.CenterStart
    ) {
        TabBarItemLayout(
            icon = icon,
            label = styledLabel,
            selected = selected
        )
    }
}

/**
 * Only arranges slots; selected changes nothing but the indicator color, while clicks and
 * semantics come from the caller.
 */
@Composable
fun TabBarItemLayout(
    icon: @Composable (() -> Unit),
    label: @Composable (() -> Unit),
    selected: Boolean,
) {
    // The layoutId strings must match the ones TabBarMeasurePolicy looks up; when unselected the
    // indicator takes the bar background color, so it is invisible but still measured.
    Layout(
        content = {
            // Selection indicator bar drawn at the top of the item
            Box(
                modifier = Modifier
                    .layoutId("state")
                    .height(Dimensions.tabBarIndicatorHeight)
                    .fillMaxWidth()
                    .background(
                        if (selected) LocalAppColors.current.tabBarIndicator
                        else LocalAppColors.current.tabBarBackground
                    )
            )
            Box(
                modifier = Modifier.layoutId("icon")
            ) {
                icon()
            }
            Box(
                modifier = Modifier
                    .layoutId("label")
                    .padding(horizontal = Dimensions.tabBarLabelHorizontalPadding)
            ) {
                label()
            }
        },
        measurePolicy = TabBarMeasurePolicy
    )
}

/**
 * List order sets tab order; with an empty list only the bar background is drawn.
 */
@Composable
fun TabBarNavigation(
    tabBarItem: List<TabBarItemData>,
    navController: NavController,
) {
    BottomNavigation(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimensions.tabBarHeight),
        backgroundColor = LocalAppColors.current.tabBarBackground
    ) {
        // Collected as state, so any navigation, including back presses, recomposes the bar and
        // moves the selection.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // Null when there is no back stack entry, in which case no item with a route is selected.
        val currentRoute = navBackStackEntry?.destination?.route
        val baseStyle = LocalAppTypography.current.tabBarLabel
        // Above 1.0 font scale the label is pinned to 9.sp, which is still scaled, so at 1.3 it
        // renders like 11.7sp and grows less than the base size would.
        val itemStyle = baseStyle.copy(
            fontSize = if (LocalConfiguration.current.fontScale > 1.0f) 9.sp else baseStyle.fontSize
        )

        // Entries after the fifth are never shown.
        for (item in tabBarItem.take(5)) {
            val isSelected = currentRoute == item.route
            TabBarItem(
                label = {
                    TabBarLabelContent(
                        item = item,
                        selected = isSelected,
                        textStyle = itemStyle.copy(fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
                    )
                },
                icon = {
                    TabBarItemContent(
                        item = item,
                        selected = isSelected
                    )
                },
                selected = isSelected,
                onClick = {
                    navController.navigate(item.route) {
                        // Pops everything above the graph's start destination and saves its state,
                        // so switching tabs does not stack up entries.
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        // Reselecting the current tab reuses its top entry instead of pushing a
                        // duplicate.
                        launchSingleTop = true
                        // Brings back the state saved when this tab was last popped.
                        restoreState = true
                    }
                }
            )
        }
    }
}
