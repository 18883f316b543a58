/*
 * Draws an icon font glyph as text: the FaIconType variant picks one of two bundled font
 * resources, its code becomes a one-character string, and BasicText renders it with the given tint
 * and a size corrected for the system font scale.
 */
package app.ui.icons

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import fontawesome.FaIconType
import it.inps.mobile.app.tablet.R

@Composable
fun FaIcon(
    faIcon: FaIconType,
    modifier: Modifier = Modifier,
    size: Float = 24f,
    tint: Color = Color.Unspecified,
) {
    // Example: size 24 at font scale 1.5 gives 16.sp, which the scale enlarges back to the size of
    // 24.sp at scale 1.
    val configuration = LocalConfiguration.current
    // divide by the system font scale so the glyph keeps the requested size
    val fontSize = (size / configuration.fontScale).sp

    val fontFamily = when (faIcon) {
        is FaIconType.Solid -> {
            FontFamily(Font(R.font.fa_solid_900))
        }
        is FaIconType.Regular -> {
            FontFamily(Font(R.font.fa_regular_400))
        }
    }

    BasicText(
        text = faIcon.code.toChar().toString(),
        modifier = modifier,
        style = TextStyle(
            color = tint,
            fontSize = fontSize,
            fontFamily = fontFamily
        )
    )
}
