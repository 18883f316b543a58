// Stand-in for the design system's text style of a service row (the maker's library, not served).
package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val ServiceTextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
