/*
 * Sizes a tab item to the full incoming maximum and positions its three tagged children: the
 * indicator at the top, the icon centered horizontally at a fixed top offset, the label centered
 * directly beneath it.
 */
package app.tabbar

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

import theme.Dimensions

object TabBarMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // first throws when no child carries the id.
        val statePlaceable = measurables.first { it.layoutId == "state" }.measure(constraints)
        val iconPlaceable = measurables.first { it.layoutId == "icon" }.measure(constraints)
        // minHeight 0 lets the label be shorter than the item.
        val labelPlaceable = measurables.first { it.layoutId == "label" }.measure(constraints.copy(minHeight = 0))
        val height = constraints.maxHeight
        val width = constraints.maxWidth
        // Icon is centered horizontally below a fixed top offset, label is centered right below the icon
        val iconX = (width - iconPlaceable.width) / 2
        val iconY = Dimensions.tabBarIconTopPadding.roundToPx()
        // Width 100 and label 60 give labelX 20; wider labels get negative x.
        val labelX = (width - labelPlaceable.width) / 2
        val labelY = iconY + iconPlaceable.height
        return layout(
            width,
            height,
            emptyMap(),
            TabBarPlacement(statePlaceable, iconPlaceable, iconX, iconY, labelPlaceable, labelX, labelY)
        )
    }
}
