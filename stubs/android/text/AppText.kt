// Stand-in for the design system's text widget (the maker's library, not served), drawn with a
// plain Compose Text.
package text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import typography.TextVariant

@Composable
fun AppText(text: String, style: TextVariant) {
    Text(text, fontWeight = if (style == TextVariant.Emphasized) FontWeight.Bold else FontWeight.Normal)
}
