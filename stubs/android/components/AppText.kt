// Stand-in for the design system's text widget (the maker's library, not served): a plain Compose
// Text in the given colour, line limit and style.
package components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun AppText(text: String, color: Color, maxLines: Int, style: TextStyle = TextStyle.Default) {
    Text(text, color = color, maxLines = maxLines, overflow = TextOverflow.Ellipsis, style = style)
}
