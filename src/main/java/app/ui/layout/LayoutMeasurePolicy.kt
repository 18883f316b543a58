package app.ui.layout

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

/**
 * Stacks every child at the top-left corner. Each child is measured with the incoming constraints,
 * and the layout takes the largest child width and the largest child height.
 */
object LayoutMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val measureScope = this
        // The cases depend on the child count: no children give an empty 0×0 layout, and one child
        // sets the size directly.
        return when (measurables.size) {
            0 -> {
                measureScope.layout(0, 0, emptyMap()) { }
            }

            1 -> {
                val placeable = measurables[0].measure(constraints)
                measureScope.layout(
                    placeable.width,
                    placeable.height,
                    emptyMap(),
                ) {
                    placeable.place(0, 0)
                }
            }

            else -> {
                // Example: children of 100×40 and 60×80 produce a 100×80 layout, with both placed
                // at (0,0) in list order.
                val placeables = Array(measurables.size) { index ->
                    measurables[index].measure(constraints)
                }
                // With at least two children here, the ?: 0 fallbacks are never reached.
                measureScope.layout(
                    placeables.maxOfOrNull { it.width } ?: 0,
                    placeables.maxOfOrNull { it.height } ?: 0,
                    emptyMap(),
                ) {
                    placeables.forEach { placeable ->
                        placeable.place(0, 0)
                    }
                }
            }
        }
    }
}
