package app.ui.dialog

import jk.t_2
import kotlin.jvm.internal.Lambda
import n2.a_2
import r1.d0_2
import r1.z_2

// Measures the content with the incoming constraints and lays it out at their maximum size.
object LayoutMeasureFunction : Lambda<Any>(3), (d0_2, z_2, a_2) -> Any {
    override fun invoke(layout: d0_2, measurable: z_2, constraints: a_2): Any {
        val value = constraints.a
        val placeable = measurable.w(value)
        // Size comes from the same constraints used to measure, and the placement lambda also
        // receives them.
        return layout.j0(a_2.h(value), a_2.g(value), t_2.j, OffsetPlacementLambda(placeable, value))
    }
}
