/*
 * Places the tab item children at the offsets TabBarMeasurePolicy computed, indicator first so
 * icon and label draw over it.
 */
package app.tabbar

import androidx.compose.ui.layout.Placeable

internal class TabBarPlacement(
    val statePlaceable: Placeable,
    val iconPlaceable: Placeable,
    val iconX: Int,
    val iconY: Int,
    val labelPlaceable: Placeable,
    val labelX: Int,
    val labelY: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // placeRelative mirrors x in right-to-left layouts.
            statePlaceable.placeRelative(0, 0)
            iconPlaceable.placeRelative(iconX, iconY)
            labelPlaceable.placeRelative(labelX, labelY)
        }
    }
}
