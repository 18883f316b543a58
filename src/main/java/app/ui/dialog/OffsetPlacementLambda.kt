/*
 * Placement callback that puts one measured child at x 0, flush with the bottom of the given
 * constraints, with z-index 10.
 */
package app.ui.dialog

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.layout.Placeable as PlacedChild
import androidx.compose.ui.unit.Constraints

class OffsetPlacementLambda(
    @JvmField val placeable: PlacedChild,
    val padding: Constraints
) : Lambda<Unit>(1), (PlacedChild.PlacementScope) -> Unit {
    override fun invoke(scope: PlacedChild.PlacementScope) {
        // For example, maxHeight 600 and a child height of 200 give y = 400.
        val maxHeight = padding.maxHeight
        val placeable = this.placeable
        // Places the child against the bottom edge of the constraints
        with(scope) { placeable.place(
            0,
            maxHeight - placeable.height,
            10.0f
        ) }
        return Unit
    }
}
