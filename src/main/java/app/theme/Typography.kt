package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/**
 * The app's type scale, filled by position from AppTypography.typographyScale. Slots that no code
 * reads by role keep their position as name.
 */
class Typography(
    val title: TextStyle,
    val titleHighlighted: TextStyle,
    val buttonLabel: TextStyle,
    val style3: TextStyle,
    val style4: TextStyle,
    val style5: TextStyle,
    val style6: TextStyle,
    val style7: TextStyle,
    val style8: TextStyle,
    val style9: TextStyle,
    val placeholder: TextStyle,
    val style11: TextStyle,
    val style12: TextStyle,
    val style13: TextStyle,
    val style14: TextStyle,
    val style15: TextStyle,
    val style16: TextStyle,
    val style17: TextStyle,
    val style18: TextStyle,
    val style19: TextStyle,
    val style20: TextStyle,
    val style21: TextStyle,
    val style22: TextStyle,
    val style23: TextStyle,
    val style24: TextStyle,
    val style25: TextStyle,
    val style26: TextStyle,
    val style27: TextStyle,
    val style28: TextStyle,
    val style29: TextStyle,
    val style30: TextStyle,
    val style31: TextStyle,
    val style32: TextStyle,
    val style33: TextStyle,
    val style34: TextStyle,
)

/** The type scale in use, provided by the theme; AppTypography's scale when none is provided. */
val LocalTypography = staticCompositionLocalOf { AppTypography.typographyScale }
