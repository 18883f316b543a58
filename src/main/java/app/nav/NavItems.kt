package app.nav

import app.theme.AppColors
import app.theme.AppTypography
import app.theme.Dimens
import app.theme.ThemeLocals
import ui.compose.TextKt
import app.ui.icons.FaIconRowKt
import y.d1_2
import y.j1_2
import y.o1_2

/**
 * Every function here keeps one three-bit slot per parameter: the first in 0xe, the second in
 * 0x70, the third in 0x380.
 */
object NavItems {
    fun ItemContent(data: NavItemData, composer: n0.h_2, changed: Int) {
        val c = composer.r(-1865759831)
        var dirty = changed
        // When the caller left the data bits at zero, 4 or 2 is recorded from the check on data.
        if (changed and 0xe == 0) dirty = (if (c.J(data)) 4 else 2) or changed
        // Skips when the arguments did not change
        if (dirty and 0xb == 2 && c.u()) {
            c.A()
        } else {
            n0.g0_2.a(
                arrayOf(k0.s_2.a_5.b(NavStyle)),
                b1.k_2.p(c, -1113819031, { inner: n0.h_2, innerChanged: Int ->
                    if (innerChanged and 0xb == 2 && inner.u()) {
                        inner.A()
                    } else if (!bl.j_2.r0(data.username)) {
                        inner.e(-92240910)
                        UsernameButton(data.username, data.action, inner, 0)
                        inner.H()
                    } else {
                        inner.e(-92240809)
                        IconAction(data.icon, data.action, inner, 0)
                        inner.H()
                    }
                }),
                c,
                56
            )
        }
        // changed or 1 sets the lowest bit while keeping the parameter bits as first received.
        c.W()?.a { scopeComposer: n0.h_2, _: Int -> ItemContent(data, scopeComposer, changed or 1) }
    }

    fun IconAction(icon: na.b_2, action: () -> Unit, composer: n0.h_2, changed: Int) {
        val c = composer.r(881661078)
        var dirty = if (changed and 0xe == 0) (if (c.J(icon)) 4 else 2) or changed else changed
        if (changed and 0x70 == 0) dirty = dirty or (if (c.J(action)) 32 else 16)
        // 0x5b keeps bits 0, 1, 3, 4 and 6; 18 is 2 + 16, the values set when both checks came out
        // false.
        if (dirty and 0x5b == 18 && c.u()) {
            c.A()
        } else {
            val flags = dirty
            // dirty shr 3 moves the action bits into the first slot, since action is the first
            // argument: 32 becomes 4, 16 becomes 2.
            l0.u0_2.a(action, null, false, null, null, b1.k_2.p(c, -1508812519, { inner: n0.h_2, innerChanged: Int ->
                if (innerChanged and 0xb == 2 && inner.u()) {
                    inner.A()
                } else {
                    inner.e(984771691)
                    val colors = inner.o(ThemeLocals.LocalColors) as AppColors
                    inner.H()
                    // flags and 0xe hands the icon's bits on unchanged; 0x180 fills the third
                    // slot.
                    FaIconRowKt.FaIconRow(icon, colors.iconTint, Dimens.spacing24Alias, inner, flags and 0xe or 0x180, 0)
                }
            }), c, dirty shr 3 and 0xe or 0x30000, 30)
        }
        c.W()?.a { scopeComposer: n0.h_2, _: Int -> IconAction(icon, action, scopeComposer, changed or 1) }
    }

    fun Title(title: String, bold: Boolean, deepBold: Boolean, composer: n0.h_2, changed: Int, defaults: Int) {
        var bold = bold
        var deepBold = deepBold
        val c = composer.r(-1480773914)
        var dirty = changed
        // Bits of defaults mark parameters left at their default: 1 for title, 2 for bold, 4 for
        // deepBold.
        if (defaults and 1 != 0) {
            dirty = changed or 6
        } else if (changed and 0xe == 0) {
            dirty = (if (c.J(title)) 4 else 2) or changed
        }
        val boldDefault = defaults and 2
        if (boldDefault != 0) {
            dirty = dirty or 0x30
        } else if (changed and 0x70 == 0) {
            dirty = dirty or (if (c.c(bold)) 32 else 16)
        }
        val deepBoldDefault = defaults and 4
        if (deepBoldDefault != 0) {
            dirty = dirty or 0x180
        } else if (changed and 0x380 == 0) {
            dirty = dirty or (if (c.c(deepBold)) 256 else 128)
        }
        // 0x2db keeps the low bits of all three slots; 146 is 2 + 16 + 128.
        if (dirty and 0x2db == 146 && c.u()) {
            c.A()
        } else {
            // Defaulted flags become false, so TitleLambda's defaults of 6 always give
            // typography.title with mode 1.
            if (boldDefault != 0) bold = false
            if (deepBoldDefault != 0) deepBold = false
            val bldMode = if (bold) 2 else 1
            val style: z1.x_2
            if (deepBold) {
                c.e(505581832)
                c.e(-356004982)
                val typography = c.o(ThemeLocals.LocalTypography) as AppTypography
                c.T(false)
                style = typography.titleHighlighted
            } else {
                c.e(505581881)
                c.e(-356004982)
                val typography = c.o(ThemeLocals.LocalTypography) as AppTypography
                c.T(false)
                style = typography.title
            }
            c.T(false)
            TextKt.Text(title, null, 0L, bldMode, 0, style, c, dirty and 0xe, 22)
        }
        val scope = c.W()
        if (scope != null) {
            // Restarts pass the resolved values along with the same defaults, which reapply the
            // false values.
            val boldValue = bold
            val deepBoldValue = deepBold
            scope.a { scopeComposer: n0.h_2, _: Int ->
                Title(title, boldValue, deepBoldValue, scopeComposer, changed or 1, defaults)
            }
        }
    }

    fun UsernameButton(username: String, action: () -> Unit, composer: n0.h_2, changed: Int) {
        val c = composer.r(1221481020)
        var dirty = changed
        if (changed and 0xe == 0) dirty = (if (c.J(username)) 4 else 2) or changed
        if (changed and 0x70 == 0) dirty = dirty or (if (c.J(action)) 32 else 16)
        if (dirty and 0x5b == 18 && c.u()) {
            c.A()
        } else {
            val modifier = o1_2.k(y0.h_2.a_2.j, Dimens.spacing16Base)
            c.e(984771691)
            val colors = c.o(ThemeLocals.LocalColors) as AppColors
            c.T(false)
            val buttonColors = l0.p_2.c(colors.usernameBackground, c, 14)
            val noPadding = 0f
            val contentPadding = d1_2(noPadding, noPadding, noPadding, noPadding)
            // As in IconAction, dirty shr 3 and 0xe moves the action bits into the first slot.
            l0.w_2.c(
                action,
                modifier,
                false,
                d0.i_2.a,
                buttonColors,
                null,
                null,
                contentPadding,
                null,
                b1.k_2.p(c, -1584128673, { _: j1_2, inner: n0.h_2, innerChanged: Int ->
                    if (innerChanged and 0x51 == 16 && inner.u()) {
                        inner.A()
                    } else {
                        val label = bl.o_2.a1(2, username).uppercase()
                        inner.e(984771691)
                        val labelColors = inner.o(ThemeLocals.LocalColors) as AppColors
                        inner.H()
                        val textColor = labelColors.usernameText
                        inner.e(-356004982)
                        val typography = inner.o(ThemeLocals.LocalTypography) as AppTypography
                        inner.H()
                        TextKt.Text(label, null, textColor, 0, 0, typography.buttonLabel, inner, 0, 26)
                    }
                }),
                c,
                dirty shr 3 and 0xe or 0x30c00030,
                356
            )
        }
        c.W()?.a { scopeComposer: n0.h_2, _: Int -> UsernameButton(username, action, scopeComposer, changed or 1) }
    }

    fun buildItemsContent(first: NavItemData?, second: NavItemData?, composer: n0.h_2): u0.a_2 {
        composer.e(323805463)
        val third: NavItemData? = null
        val content = b1.k_2.p(composer, 1928804546, { _: j1_2, inner: n0.h_2, innerChanged: Int ->
            if (innerChanged and 0x51 == 16 && inner.u()) {
                inner.A()
            } else {
                inner.e(88886649)
                // Null items are skipped, so with both null the content is empty.
                if (first != null) ItemContent(first, inner, 0)
                inner.H()
                inner.e(88886706)
                if (second != null) ItemContent(second, inner, 0)
                inner.H()
                if (third != null) ItemContent(third, inner, 0)
            }
        })
        composer.H()
        return content
    }
}
