package app.ui.dialog

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.unit.Constraints as a_2
import androidx.compose.ui.layout.MeasureScope as d0_2
import androidx.compose.ui.layout.Measurable as z_2

// Measures the content with the incoming constraints and lays it out at their maximum size.
object LayoutMeasureFunction : Lambda<Any>(3), (d0_2, z_2, a_2) -> Any {
    override fun invoke(layout: d0_2, measurable: z_2, constraints: a_2): Any {
        val value = constraints
        val placeable = measurable.measure(value)
        // Size comes from the same constraints used to measure, and the placement lambda also
        // receives them.
        return layout.layout(value.maxWidth, value.maxHeight, emptyMap(), OffsetPlacementLambda(placeable, value))
    }
}
