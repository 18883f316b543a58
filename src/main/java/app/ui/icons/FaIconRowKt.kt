/*
 * Shows an FaIcon inside a Box sized to its content when an icon is given, and draws nothing for a
 * null icon, so callers can pass an optional icon directly.
 */
package app.ui.icons

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fontawesome.FaIconType
import androidx.compose.foundation.layout.wrapContentSize

@Composable
fun FaIconRow(
    faIcon: FaIconType?,
    tint: Color,
    size: Float = 24f,
) {
    if (faIcon != null) {
        Box(
            modifier = Modifier.wrapContentSize(),
        ) {
            FaIcon(
                faIcon = faIcon,
                size = size,
                tint = tint,
            )
        }
    }
}
