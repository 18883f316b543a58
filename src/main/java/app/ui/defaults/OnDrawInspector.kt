/*
 * A draw modifier that runs the stored lambda on every draw with the content scope as its
 * receiver, and reports no inspector info.
 */
package app.ui.defaults

import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.draw.DrawModifier

class OnDrawInspector(
    val onDraw: (ContentDrawScope) -> Unit
) : InspectorValueInfo(NoInspectorInfo), DrawModifier {
    override fun ContentDrawScope.draw() {
        onDraw.invoke(this)
    }

    /**
     * Two instances are equal only when they hold the same lambda, which keeps equals consistent
     * with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnDrawInspector) return false
        return onDraw == other.onDraw
    }

    override fun hashCode(): Int = onDraw.hashCode()
}
