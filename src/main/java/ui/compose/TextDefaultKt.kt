package ui.compose

import d1.y_2
import z1.x_2

fun Text(
    text: String,
    color: Long,
    fontSize: Int,
    maxLines: Int,
    typography: x_2,
    composer: n0.h_2,
    changed: Int,
    default: Int
) {
    var changed2 = changed
    val composer2 = composer.r(151156606)
    // Each bit group of changed2 records whether the matching parameter changed since the last composition
    if ((default and 1) != 0) {
        changed2 = changed or 6
    } else if ((changed and 14) == 0) {
        changed2 = (if (composer2.J(text)) 4 else 2) or changed
    }
    val colorDefault = default and 2
    if (colorDefault != 0) {
        changed2 = changed2 or 48
    } else if ((changed and 112) == 0) {
        changed2 = changed2 or (if (composer2.j(color)) 32 else 16)
    }
    val fontSizeDefault = default and 4
    if (fontSizeDefault != 0) {
        changed2 = changed2 or 384
    } else if ((changed and 896) == 0) {
        changed2 = changed2 or (if (composer2.i(fontSize)) 256 else 128)
    }
    val maxLinesDefault = default and 8
    if (maxLinesDefault != 0) {
        changed2 = changed2 or 3072
    } else if ((changed and 7168) == 0) {
        changed2 = changed2 or (if (composer2.i(maxLines)) 2048 else 1024)
    }
    if ((default and 16) != 0) {
        changed2 = changed2 or 24576
    } else if ((changed and 57344) == 0) {
        changed2 = changed2 or (if (composer2.J(typography)) 16384 else 8192)
    }
    var currentColor = color
    var currentFontSize = fontSize
    var currentMaxLines = maxLines
    // This skip test covers five groups: 9362 is 2 + 16 + 128 + 1024 + 8192, a 2 in each.
    if ((46811 and changed2) != 9362 || !composer2.u()) {
        currentColor = if (colorDefault != 0) y_2.j else currentColor
        // Shifting by 3 moves color, fontSize, maxLines and typography up one group to match the
        // overload that also takes a modifier. A color value of 32 becomes 256.
        val shifted = changed2 shl 3
        currentFontSize = if (fontSizeDefault != 0) Int.MAX_VALUE else currentFontSize
        currentMaxLines = if (maxLinesDefault != 0) 1 else currentMaxLines
        // The modifier goes in as null with default 2, so the called overload substitutes
        // h_2.a_2.j.
        Text(
            text,
            null,
            currentColor,
            currentFontSize,
            currentMaxLines,
            typography,
            composer2,
            (changed2 and 14) or (shifted and 896) or (shifted and 7168) or (shifted and 57344) or (shifted and 458752),
            2
        )
    } else {
        composer2.A()
    }
    val endRestartGroup = composer2.W()
    if (endRestartGroup != null) {
        val restartColor = currentColor
        val restartFontSize = currentFontSize
        val restartMaxLines = currentMaxLines
        // changed or 1 sets bit 0, which the 46811 mask includes, so the rerun never skips.
        endRestartGroup.a { innerComposer: n0.h_2, _: Int ->
            Text(
                text,
                restartColor,
                restartFontSize,
                restartMaxLines,
                typography,
                innerComposer,
                changed or 1,
                default
            )
        }
    }
}
