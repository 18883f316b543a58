package app.ui.dialog

import kotlin.jvm.internal.Lambda
import measure.PlacedChild
import unit.ConstraintsUtil

/**
 * Places the child at x = 0, with its bottom edge on the maximum height of the constraints in
 * padding.
 */
class OffsetPlacementLambda(
    @JvmField val placeable: PlacedChild,
    @JvmField val padding: Long
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val `$this$layout` = p1 as PlacedChild.Placement
        // For example, a max height of 500 and a child height of 120 give y = 380.
        val maxHeight = ConstraintsUtil.maxHeight(padding)
        val placeable = this.placeable
        // Places the child against the bottom edge of the constraints
        PlacedChild.Placement.place(
            placeable,
            0,
            maxHeight - placeable.height,
            10.0f
        )
        return Unit
    }
}
