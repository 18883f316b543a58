package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Text in the given style, without soft wrap: an omitted maxLines is Int.MAX_VALUE and an omitted
 * overflow clips.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle,
) {
    androidx.compose.material.Text(
        text,
        modifier,
        color,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        style = style,
    )
}
