/*
 * Provides the composable pieces for navigation entries. ItemContent wraps each entry in the
 * NavStyle ripple theme and shows either a circular username button or an icon button, and both
 * run the entry's action on click. Title and UsernameButton take colours and typography from
 * ThemeLocals, and sizes come from Dimens. buildItemsContent returns a row-scoped lambda that
 * calls ItemContent for each non-null item it was given, in argument order.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.nav

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import app.theme.ThemeLocals
import app.ui.icons.FaIconRow
import fontawesome.FaIconType
import ui.compose.Text

object NavItems {
    /**
     * The blank check also covers a username made only of spaces, so such an entry still shows its
     * icon.
     */
    @Composable
    fun ItemContent(data: NavItemData) {
        // Every button drawn inside this block ripples with NavStyle's colour and alpha instead of
        // the ambient ripple theme.
        CompositionLocalProvider(LocalRippleTheme provides NavStyle) {
            // An item with a username shows the username button instead of its icon.
            if (!data.username.isBlank()) {
                UsernameButton(data.username, data.action)
            } else {
                IconAction(data.icon, data.action)
            }
        }
    }

    @Composable
    fun IconAction(icon: FaIconType, action: () -> Unit) {
        // The click goes straight to action, and the icon is tinted with the theme's iconTint,
        // with Dimens.spacing24Alias.value as FaIconRow's third argument.
        IconButton(onClick = action) {
            val colors = ThemeLocals.LocalColors.current
            FaIconRow(icon, colors.iconTint, Dimens.spacing24Alias.value)
        }
    }

    /**
     * Defaulted flags are false, so a title with no flags gets typography.title on one line.
     */
    @Composable
    fun Title(title: String, bold: Boolean = false, deepBold: Boolean = false) {
        // bold only changes the line limit: true allows two lines and false allows one, and the
        // style stays the same.
        val bldMode = if (bold) 2 else 1
        val style: TextStyle
        // deepBold alone picks titleHighlighted, and the two flags are independent, so bold = true
        // with deepBold = false gives typography.title over up to two lines.
        if (deepBold) {
            val typography = ThemeLocals.LocalTypography.current
            style = typography.titleHighlighted
        } else {
            val typography = ThemeLocals.LocalTypography.current
            style = typography.title
        }
        Text(title, maxLines = bldMode, style = style)
    }

    @Composable
    fun UsernameButton(username: String, action: () -> Unit) {
        // Both axes get Dimens.spacing16Base, and with CircleShape below the button becomes a
        // small circle.
        val modifier = Modifier.size(Dimens.spacing16Base)
        val colors = ThemeLocals.LocalColors.current
        // Only the background is overridden, so the other button colours keep their ButtonDefaults
        // values.
        val buttonColors = ButtonDefaults.buttonColors(backgroundColor = colors.usernameBackground)
        val noPadding = 0.dp
        // With zero padding on all four sides, the whole circle is left for the label.
        val contentPadding = PaddingValues(noPadding, noPadding, noPadding, noPadding)
        Button(
            onClick = action,
            modifier = modifier,
            shape = CircleShape,
            colors = buttonColors,
            contentPadding = contentPadding,
        ) {
            // The button shows the first two letters of the username, in upper case.
            val label = username.take(2).uppercase()
            val labelColors = ThemeLocals.LocalColors.current
            val textColor = labelColors.usernameText
            val typography = ThemeLocals.LocalTypography.current
            // For the username "sam" the label is "SA". A one-character name such as "q" gives
            // "Q", because take(2) does not pad.
            Text(label, color = textColor, style = typography.buttonLabel)
        }
    }

    @Composable
    fun buildItemsContent(first: NavItemData?, second: NavItemData?): @Composable RowScope.() -> Unit {
        val third: NavItemData? = null
        // The lambda captures the items and draws only the non-null ones, in order, so (null, b)
        // draws just b and (a, b) draws a and then b.
        val content: @Composable RowScope.() -> Unit = {
            if (first != null) ItemContent(first)
            if (second != null) ItemContent(second)
            if (third != null) ItemContent(third)
        }
        return content
    }
}
