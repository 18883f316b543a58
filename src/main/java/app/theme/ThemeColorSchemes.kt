/*
 * Defines two fixed color schemes, light and dark. Each is built by passing palette colors
 * positionally into ThemeColorScheme, together with nested groups for accordion, buttons,
 * notifications, text fields, pagination, tabs, search bar and dialog. Each argument's role comes
 * only from its place in the call, so inserting, removing or reordering one shifts every argument
 * after it. Both schemes share the same layout and must be edited in step. SirioColorState is
 * built with five or nine colors, or through SirioColorState.of with two colors, where the second
 * may be null.
 */
package app.theme

import androidx.compose.ui.graphics.Color

import it.inps.sirio.theme.SirioPalette

import it.inps.sirio.theme.ButtonColors
import it.inps.sirio.theme.NotificationColors
import it.inps.sirio.theme.SirioColorState
import it.inps.sirio.ui.accordion.SirioAccordionColors
import it.inps.sirio.ui.button.SirioButtonColors
import it.inps.sirio.ui.dialog.SirioDialogColors
import it.inps.sirio.ui.pagination.SirioPaginationColors
import it.inps.sirio.ui.searchbar.SirioSearchBarColors
import it.inps.sirio.ui.tabs.SirioTabsColors
import it.inps.sirio.ui.textfield.SirioTextFieldColors

/**
 * Both schemes are vals created once, when the object is first accessed, and every caller reads
 * the same two instances.
 */
object ThemeColorSchemes {

    /**
     * Argument layout, in order: 32 single colors; the accordion group; 74 single colors;
     * ButtonColors (one color, then five SirioButtonColors of three states each); two single
     * colors; then the notification, text field, pagination, tabs, search bar and dialog groups;
     * and a final Boolean, false here. In the first three buttons the second state is null. The
     * fourth button has a transparent first state and Primary-based second and third states. The
     * fifth button's first state is transparent except for PrimaryFocus in its last slot.
     */
    val lightColors = ThemeColorScheme(
        SirioPalette.Header, SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.PrimaryHover, SirioPalette.PrimaryFocus, SirioPalette.TextPrimary, SirioPalette.TextOnPrimary, SirioPalette.Surface, SirioPalette.Neutral50, SirioPalette.Heading,
        SirioPalette.Text, SirioPalette.HeadingDark, SirioPalette.Primary, SirioPalette.Surface, SirioPalette.Neutral100, SirioPalette.Neutral50, SirioPalette.Neutral50, SirioPalette.Surface, SirioPalette.Neutral50, SirioPalette.BackgroundDarkAlt,
        SirioPalette.Tertiary, SirioPalette.Primary, SirioPalette.Secondary, SirioPalette.Success, SirioPalette.Info, SirioPalette.Surface, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary,
        SirioPalette.TextOnPrimary, SirioPalette.Tertiary,
        SirioAccordionColors(
            SirioColorState(SirioPalette.AccordionDark, SirioPalette.Neutral200, SirioPalette.Neutral100, SirioPalette.Neutral100, SirioPalette.AccordionDark),
            SirioColorState(SirioPalette.AccordionPressed, Color.Transparent, SirioPalette.TextPrimary, SirioPalette.AccordionPressed, Color.Transparent),
            SirioColorState.of(SirioPalette.Text, SirioPalette.DisabledContent),
            SirioPalette.Neutral100, Color.Transparent, SirioPalette.Surface, SirioPalette.AccordionPressed
        ),
        SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Primary, SirioPalette.TertiaryFocus, SirioPalette.Neutral200, SirioPalette.Tertiary, SirioPalette.TertiaryPressed, SirioPalette.TertiaryPressed, SirioPalette.PrimaryFocus, SirioPalette.Neutral200,
        SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus, SirioPalette.Neutral200, SirioPalette.Highlight, SirioPalette.TextPrimary, SirioPalette.TextOnPrimary, SirioPalette.DisabledContent, Color.Transparent,
        SirioPalette.Surface, SirioPalette.Tertiary, SirioPalette.PrimaryPressed, SirioPalette.FieldHover, SirioPalette.TextPrimary, SirioPalette.PrimaryFocus, SirioPalette.FieldReadOnlyFocus, SirioPalette.Neutral200, SirioPalette.DisabledContent, SirioPalette.Surface,
        SirioPalette.FieldReadOnly, SirioPalette.FieldReadOnlyPressed, SirioPalette.FieldReadOnlyHover, SirioPalette.TextPrimary, SirioPalette.FieldReadOnlyFocus, SirioPalette.DisabledContent, SirioPalette.Neutral200, SirioPalette.Surface, SirioPalette.FieldBorder, SirioPalette.Primary,
        SirioPalette.TertiaryPressed, SirioPalette.PrimaryPressed, SirioPalette.TertiaryHover, SirioPalette.PrimaryHover, SirioPalette.TextPrimary, SirioPalette.DisabledContent, SirioPalette.Neutral200, SirioPalette.Primary, SirioPalette.FieldIconFocus, SirioPalette.Neutral200,
        SirioPalette.Neutral200, SirioPalette.Tertiary, SirioPalette.TextPrimary, SirioPalette.FieldIconFocus, SirioPalette.FieldReadOnly, SirioPalette.Tertiary, SirioPalette.Divider, SirioPalette.Surface, SirioPalette.Neutral200, SirioPalette.FieldBorder,
        SirioPalette.FieldSuccess, SirioPalette.FieldPressed, SirioPalette.TextPrimary, SirioPalette.FieldSuccessPressed, SirioPalette.PrimaryHover, SirioPalette.FieldSuccessHover, SirioPalette.FieldFocus, SirioPalette.FieldSuccessFocus, SirioPalette.Neutral200, SirioPalette.DisabledContent,
        SirioPalette.FieldReadOnly, SirioPalette.Tertiary, SirioPalette.Neutral100, SirioPalette.Overlay,
        ButtonColors(
            SirioPalette.TextPrimary,
            SirioButtonColors(
                SirioColorState(SirioPalette.Primary, SirioPalette.Neutral200, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus),
                null,
                SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent)
            ),
            SirioButtonColors(
                SirioColorState(SirioPalette.Secondary, SirioPalette.Neutral200, SirioPalette.SecondaryHover, SirioPalette.SecondaryPressed, SirioPalette.SecondaryFocus),
                null,
                SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent)
            ),
            SirioButtonColors(
                SirioColorState(SirioPalette.Tertiary, SirioPalette.Neutral200, SirioPalette.TertiaryHover, SirioPalette.TertiaryPressed, SirioPalette.TertiaryFocus),
                null,
                SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent)
            ),
            SirioButtonColors(
                SirioColorState.of(Color.Transparent, null),
                SirioColorState(SirioPalette.Primary, SirioPalette.Neutral200, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus),
                SirioColorState(SirioPalette.Primary, SirioPalette.DisabledContent, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus)
            ),
            SirioButtonColors(
                SirioColorState(Color.Transparent, Color.Transparent, Color.Transparent, Color.Transparent, SirioPalette.PrimaryFocus),
                SirioColorState.of(Color.Transparent, null),
                SirioColorState(SirioPalette.Primary, SirioPalette.DisabledContent, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.TextOnPrimary)
            )
        ),
        SirioPalette.FieldReadOnly, SirioPalette.Tertiary,
        NotificationColors(SirioPalette.NotificationBackground, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.Surface, SirioPalette.Error, SirioPalette.Warning, SirioPalette.Success, SirioPalette.Info),
        SirioTextFieldColors(
            SirioColorState.of(Color.Transparent, null),
            SirioColorState(SirioPalette.FieldBorder, SirioPalette.Neutral200, SirioPalette.FieldHover, SirioPalette.FieldPressed, SirioPalette.FieldFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldBorder),
            SirioColorState(SirioPalette.FieldReadOnly, SirioPalette.DisabledContent, SirioPalette.FieldReadOnlyHover, SirioPalette.FieldReadOnlyPressed, SirioPalette.FieldReadOnlyFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldReadOnly),
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Tertiary, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.Tertiary),
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Tertiary, SirioPalette.Error, SirioPalette.Success, SirioPalette.Info, SirioPalette.Tertiary),
            SirioColorState(SirioPalette.FieldSuccess, SirioPalette.DisabledContent, SirioPalette.FieldSuccessHover, SirioPalette.FieldSuccessPressed, SirioPalette.FieldSuccessFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldSuccess),
            SirioColorState(SirioPalette.FieldSuccess, SirioPalette.DisabledContent, SirioPalette.FieldSuccessHover, SirioPalette.FieldSuccessPressed, SirioPalette.FieldSuccessFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldSuccess),
            SirioColorState.of(SirioPalette.Tertiary, null),
            SirioColorState(SirioPalette.Surface, SirioPalette.Neutral200, SirioPalette.FieldIconHover, SirioPalette.FieldIconPressed, SirioPalette.FieldIconFocus),
            SirioColorState(SirioPalette.FieldSuccess, SirioPalette.DisabledContent, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary),
            SirioPalette.TextPrimary
        ),
        SirioPaginationColors(
            SirioPalette.Surface,
            SirioColorState(Color.Transparent, SirioPalette.Neutral200, Color.Transparent, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus),
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Tertiary, SirioPalette.Surface, SirioPalette.Surface),
            SirioColorState(Color.Transparent, SirioPalette.Neutral200, SirioPalette.TextPrimary, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus)
        ),
        SirioTabsColors(
            SirioPalette.Surface,
            SirioPalette.Neutral100,
            SirioPalette.Surface,
            SirioPalette.Surface,
            SirioPalette.Neutral200,
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Tertiary, SirioPalette.PrimaryPressed, SirioPalette.Tertiary),
            SirioColorState(SirioPalette.Link, SirioPalette.DisabledContent, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.BackgroundDarkAlt),
            SirioColorState(SirioPalette.Neutral100, SirioPalette.Neutral200, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.Primary)
        ),
        SirioSearchBarColors(SirioPalette.Surface),
        SirioDialogColors(SirioPalette.Surface, SirioPalette.Warning, SirioPalette.Error, SirioPalette.Success, SirioPalette.Divider, SirioPalette.Divider),
        false
    )

    /**
     * Uses the same layout as lightColors but ends in true. Among the 32 leading colors, only
     * slots 1 to 5, 7 to 11 and 13 differ; for example, slot 2 is BackgroundDark instead of
     * Primary. In the accordion group, the first state, the fourth slot of the second state, the
     * third state's first color and the fourth argument differ. The fourth button uses the
     * PrimaryDark colors. In the text field group, the second state's third slot is
     * FieldReadOnlyHover and the ninth state starts with Transparent. In the tabs group, the last
     * state ends in BackgroundDark. The 74 colors after the accordion group match lightColors.
     */
    val darkColors = ThemeColorScheme(
        SirioPalette.AccordionDark, SirioPalette.BackgroundDark, SirioPalette.PrimaryDarkPressed, SirioPalette.BackgroundDark, SirioPalette.PrimaryDark, SirioPalette.TextPrimary, SirioPalette.Text, SirioPalette.NotificationBackground, SirioPalette.BackgroundDark, SirioPalette.HeadingDark,
        SirioPalette.Link, SirioPalette.HeadingDark, SirioPalette.PrimaryDark, SirioPalette.Surface, SirioPalette.Neutral100, SirioPalette.Neutral50, SirioPalette.Neutral50, SirioPalette.Surface, SirioPalette.Neutral50, SirioPalette.BackgroundDarkAlt,
        SirioPalette.Tertiary, SirioPalette.Primary, SirioPalette.Secondary, SirioPalette.Success, SirioPalette.Info, SirioPalette.Surface, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary,
        SirioPalette.TextOnPrimary, SirioPalette.Tertiary,
        SirioAccordionColors(
            SirioColorState(SirioPalette.Primary, SirioPalette.Neutral200, SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Primary),
            SirioColorState(SirioPalette.AccordionPressed, Color.Transparent, SirioPalette.TextPrimary, Color.Transparent, Color.Transparent),
            SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent),
            SirioPalette.PrimaryFocus, Color.Transparent, SirioPalette.Surface, SirioPalette.AccordionPressed
        ),
        SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Primary, SirioPalette.TertiaryFocus, SirioPalette.Neutral200, SirioPalette.Tertiary, SirioPalette.TertiaryPressed, SirioPalette.TertiaryPressed, SirioPalette.PrimaryFocus, SirioPalette.Neutral200,
        SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus, SirioPalette.Neutral200, SirioPalette.Highlight, SirioPalette.TextPrimary, SirioPalette.TextOnPrimary, SirioPalette.DisabledContent, Color.Transparent,
        SirioPalette.Surface, SirioPalette.Tertiary, SirioPalette.PrimaryPressed, SirioPalette.FieldHover, SirioPalette.TextPrimary, SirioPalette.PrimaryFocus, SirioPalette.FieldReadOnlyFocus, SirioPalette.Neutral200, SirioPalette.DisabledContent, SirioPalette.Surface,
        SirioPalette.FieldReadOnly, SirioPalette.FieldReadOnlyPressed, SirioPalette.FieldReadOnlyHover, SirioPalette.TextPrimary, SirioPalette.FieldReadOnlyFocus, SirioPalette.DisabledContent, SirioPalette.Neutral200, SirioPalette.Surface, SirioPalette.FieldBorder, SirioPalette.Primary,
        SirioPalette.TertiaryPressed, SirioPalette.PrimaryPressed, SirioPalette.TertiaryHover, SirioPalette.PrimaryHover, SirioPalette.TextPrimary, SirioPalette.DisabledContent, SirioPalette.Neutral200, SirioPalette.Primary, SirioPalette.FieldIconFocus, SirioPalette.Neutral200,
        SirioPalette.Neutral200, SirioPalette.Tertiary, SirioPalette.TextPrimary, SirioPalette.FieldIconFocus, SirioPalette.FieldReadOnly, SirioPalette.Tertiary, SirioPalette.Divider, SirioPalette.Surface, SirioPalette.Neutral200, SirioPalette.FieldBorder,
        SirioPalette.FieldSuccess, SirioPalette.FieldPressed, SirioPalette.TextPrimary, SirioPalette.FieldSuccessPressed, SirioPalette.PrimaryHover, SirioPalette.FieldSuccessHover, SirioPalette.FieldFocus, SirioPalette.FieldSuccessFocus, SirioPalette.Neutral200, SirioPalette.DisabledContent,
        SirioPalette.FieldReadOnly, SirioPalette.Tertiary, SirioPalette.Neutral100, SirioPalette.Overlay,
        ButtonColors(
            SirioPalette.TextPrimary,
            SirioButtonColors(
                SirioColorState(SirioPalette.Primary, SirioPalette.Neutral200, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus),
                null,
                SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent)
            ),
            SirioButtonColors(
                SirioColorState(SirioPalette.Secondary, SirioPalette.Neutral200, SirioPalette.SecondaryHover, SirioPalette.SecondaryPressed, SirioPalette.SecondaryFocus),
                null,
                SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent)
            ),
            SirioButtonColors(
                SirioColorState(SirioPalette.Tertiary, SirioPalette.Neutral200, SirioPalette.TertiaryHover, SirioPalette.TertiaryPressed, SirioPalette.TertiaryFocus),
                null,
                SirioColorState.of(SirioPalette.TextOnPrimary, SirioPalette.DisabledContent)
            ),
            SirioButtonColors(
                SirioColorState.of(Color.Transparent, null),
                SirioColorState(SirioPalette.PrimaryDark, SirioPalette.Neutral200, SirioPalette.PrimaryDarkHover, SirioPalette.PrimaryDarkPressed, SirioPalette.PrimaryDarkFocus),
                SirioColorState(SirioPalette.PrimaryDark, SirioPalette.DisabledContent, SirioPalette.PrimaryDarkHover, SirioPalette.PrimaryDarkPressed, SirioPalette.PrimaryDarkFocus)
            ),
            SirioButtonColors(
                SirioColorState(Color.Transparent, Color.Transparent, Color.Transparent, Color.Transparent, SirioPalette.PrimaryFocus),
                SirioColorState.of(Color.Transparent, null),
                SirioColorState(SirioPalette.Primary, SirioPalette.DisabledContent, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.TextOnPrimary)
            )
        ),
        SirioPalette.FieldReadOnly, SirioPalette.Tertiary,
        NotificationColors(SirioPalette.NotificationBackground, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.Surface, SirioPalette.Error, SirioPalette.Warning, SirioPalette.Success, SirioPalette.Info),
        SirioTextFieldColors(
            SirioColorState.of(Color.Transparent, null),
            SirioColorState(SirioPalette.FieldBorder, SirioPalette.Neutral200, SirioPalette.FieldReadOnlyHover, SirioPalette.FieldPressed, SirioPalette.FieldFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldBorder),
            SirioColorState(SirioPalette.FieldReadOnly, SirioPalette.DisabledContent, SirioPalette.FieldReadOnlyHover, SirioPalette.FieldReadOnlyPressed, SirioPalette.FieldReadOnlyFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldReadOnly),
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Tertiary, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.Tertiary),
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Primary, SirioPalette.PrimaryPressed, SirioPalette.Tertiary, SirioPalette.Error, SirioPalette.Success, SirioPalette.Info, SirioPalette.Tertiary),
            SirioColorState(SirioPalette.FieldSuccess, SirioPalette.DisabledContent, SirioPalette.FieldSuccessHover, SirioPalette.FieldSuccessPressed, SirioPalette.FieldSuccessFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldSuccess),
            SirioColorState(SirioPalette.FieldSuccess, SirioPalette.DisabledContent, SirioPalette.FieldSuccessHover, SirioPalette.FieldSuccessPressed, SirioPalette.FieldSuccessFocus, SirioPalette.FieldError, SirioPalette.FieldErrorHover, SirioPalette.FieldErrorFocus, SirioPalette.FieldSuccess),
            SirioColorState.of(SirioPalette.Tertiary, null),
            SirioColorState(Color.Transparent, SirioPalette.Neutral200, SirioPalette.FieldIconHover, SirioPalette.FieldIconPressed, SirioPalette.FieldIconFocus),
            SirioColorState(SirioPalette.FieldSuccess, SirioPalette.DisabledContent, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary, SirioPalette.TextOnPrimary),
            SirioPalette.TextPrimary
        ),
        SirioPaginationColors(
            SirioPalette.Surface,
            SirioColorState(Color.Transparent, SirioPalette.Neutral200, Color.Transparent, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus),
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Tertiary, SirioPalette.Surface, SirioPalette.Surface),
            SirioColorState(Color.Transparent, SirioPalette.Neutral200, SirioPalette.TextPrimary, SirioPalette.PrimaryPressed, SirioPalette.PrimaryFocus)
        ),
        SirioTabsColors(
            SirioPalette.Surface,
            SirioPalette.Neutral100,
            SirioPalette.Surface,
            SirioPalette.Surface,
            SirioPalette.Neutral200,
            SirioColorState(SirioPalette.Tertiary, SirioPalette.DisabledContent, SirioPalette.Tertiary, SirioPalette.PrimaryPressed, SirioPalette.Tertiary),
            SirioColorState(SirioPalette.Link, SirioPalette.DisabledContent, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.BackgroundDarkAlt),
            SirioColorState(SirioPalette.Neutral100, SirioPalette.Neutral200, SirioPalette.PrimaryHover, SirioPalette.PrimaryPressed, SirioPalette.BackgroundDark)
        ),
        SirioSearchBarColors(SirioPalette.Surface),
        SirioDialogColors(SirioPalette.Surface, SirioPalette.Warning, SirioPalette.Error, SirioPalette.Success, SirioPalette.Divider, SirioPalette.Divider),
        true
    )
}
