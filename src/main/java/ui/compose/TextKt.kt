package ui.compose

import d1.y_2
import l0.f3_2
import y0.h_2
import z1.x_2

fun Text(
    text: String,
    modifier: h_2?,
    color: Long,
    fontSize: Int,
    maxLines: Int,
    typography: x_2,
    composer: n0.h_2,
    changed: Int,
    default: Int
) {
    var changed2 = changed
    val composer2 = composer.r(1409606161)
    // Each bit group of changed2 records whether the matching parameter changed since the last composition
    if ((default and 1) != 0) {
        changed2 = changed or 6
    } else if ((changed and 14) == 0) {
        changed2 = (if (composer2.J(text)) 4 else 2) or changed
    }
    val modifierDefault = default and 2
    if (modifierDefault != 0) {
        changed2 = changed2 or 48
    } else if ((changed and 112) == 0) {
        changed2 = changed2 or (if (composer2.J(modifier)) 32 else 16)
    }
    val colorDefault = default and 4
    if (colorDefault != 0) {
        changed2 = changed2 or 384
    } else if ((changed and 896) == 0) {
        changed2 = changed2 or (if (composer2.j(color)) 256 else 128)
    }
    val fontSizeDefault = default and 8
    if (fontSizeDefault != 0) {
        changed2 = changed2 or 3072
    } else if ((changed and 7168) == 0) {
        changed2 = changed2 or (if (composer2.i(fontSize)) 2048 else 1024)
    }
    val maxLinesDefault = default and 16
    if (maxLinesDefault != 0) {
        changed2 = changed2 or 24576
    } else if ((changed and 57344) == 0) {
        changed2 = changed2 or (if (composer2.i(maxLines)) 16384 else 8192)
    }
    if ((default and 32) != 0) {
        changed2 = changed2 or 196608
    } else if ((changed and 458752) == 0) {
        changed2 = changed2 or (if (composer2.J(typography)) 131072 else 65536)
    }
    var currentModifier = modifier
    var currentColor = color
    var currentFontSize = fontSize
    var currentMaxLines = maxLines
    // Skips the body only when bit 0 is clear and composer2.u() returns true. Every parameter
    // group must also read 2 or 6 under the mask, never 4. 74898 is 2 + 16 + 128 + 1024 + 8192 +
    // 65536, a 2 in each of the six groups.
    if ((374491 and changed2) != 74898 || !composer2.u()) {
        if (modifierDefault != 0) {
            currentModifier = h_2.a_2.j
        }
        if (colorDefault != 0) {
            currentColor = y_2.j
        }
        // An omitted fontSize becomes Int.MAX_VALUE and an omitted maxLines becomes 1.
        if (fontSizeDefault != 0) {
            currentFontSize = Int.MAX_VALUE
        }
        if (maxLinesDefault != 0) {
            currentMaxLines = 1
        }
        // The maxLines bits (57344) move down 9 places into 112, so a maxLines value of 16384
        // arrives as 32. fontSize and typography keep their positions.
        f3_2.c(
            text,
            currentModifier,
            currentColor,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            currentMaxLines,
            false,
            currentFontSize,
            null,
            typography,
            composer2,
            (changed2 and 14) or (changed2 and 112) or (changed2 and 896),
            ((changed2 shr 9) and 112) or (changed2 and 7168) or (changed2 and 458752),
            22520
        )
    } else {
        composer2.A()
    }
    val endRestartGroup = composer2.W()
    if (endRestartGroup != null) {
        val restartModifier = currentModifier
        val restartColor = currentColor
        val restartFontSize = currentFontSize
        val restartMaxLines = currentMaxLines
        // The rerun passes changed or 1. Bit 0 is inside the 374491 mask, so a restarted call
        // never takes the skip branch.
        endRestartGroup.a { innerComposer: n0.h_2, _: Int ->
            Text(
                text,
                restartModifier,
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
