// Stand-in for the design system of the it.inps.sirio package's typography tokens (the maker's library, not
// served): the font families and the weight/style of headings, body and labels.
package tokens

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

object ThemeValues {
    class Style(val fontWeight: FontWeight, val fontStyle: FontStyle)

    val defaultFontFamily: FontFamily = FontFamily.SansSerif
    val alternateFontFamily: FontFamily = FontFamily.Monospace
    val headingStyle = Style(FontWeight.Bold, FontStyle.Normal)
    val bodyStyle = Style(FontWeight.Normal, FontStyle.Normal)
    val labelStyle = Style(FontWeight.SemiBold, FontStyle.Normal)
}
