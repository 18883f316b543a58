package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes

object CornerShapes {
    /**
     * Three shapes built by RoundedCornerShape from 4, 8 and 16, in ascending order.
     */
    val shapes = Shapes(
        RoundedCornerShape(4),
        RoundedCornerShape(8),
        RoundedCornerShape(16),
    )
}
