package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * The overload without a modifier: the modifier-taking Text with the empty Modifier.
 */
@Composable
fun Text(
    text: String,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle,
) {
    Text(
        text,
        Modifier,
        color,
        maxLines,
        overflow,
        style,
    )
}
