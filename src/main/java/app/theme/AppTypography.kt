/*
 * Defines the app's text styles and gathers them into one Typography scale. Each style takes its
 * weight and font style from a ThemeValues group (headingStyle, bodyStyle or labelStyle) and its
 * family from ThemeValues. Size, line height and alignment are fixed here. The private styles
 * reach callers only through typographyScale, which takes them by position. Properties initialize
 * top to bottom on first access, so every style must be declared before typographyScale.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import tokens.ThemeColors
import tokens.ThemeValues

object AppTypography {
    /**
     * Holds a font family from AppFontFamilies, not a TextStyle; the styles in this object take
     * their families from ThemeValues instead.
     */
    val displayStyles = AppFontFamilies.titilliumWebFamily
    val bodyStyles = AppFontFamilies.robotoMonoFamily

    /**
     * A 24sp line height over 18sp text gives about 1.33 times line spacing.
     */
    private val headingMedium = TextStyle(
        fontSize = 18.sp,
        fontWeight = ThemeValues.headingStyle.fontWeight,
        fontStyle = ThemeValues.headingStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 24.sp
    )

    /**
     * Uses the same heading weight and family as headingMedium, scaled to 24sp with a 36sp line
     * height, a ratio of 1.5.
     */
    private val headingLarge = TextStyle(
        fontSize = 24.sp,
        fontWeight = ThemeValues.headingStyle.fontWeight,
        fontStyle = ThemeValues.headingStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 36.sp
    )

    // Constructed but not stored.
    init {
        TextStyle(
            fontSize = 20.sp,
            fontWeight = ThemeValues.bodyStyle.fontWeight,
            fontStyle = ThemeValues.bodyStyle.fontStyle,
            fontFamily = ThemeValues.defaultFontFamily,
            lineHeight = 21.sp
        )
    }

    private val labelMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.labelStyle.fontWeight,
        fontStyle = ThemeValues.labelStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 16.sp
    )

    /**
     * This public style fills the most slots in typographyScale. It pairs heading weight with 16sp
     * text and an equal 16sp line height, so lines get no extra leading.
     */
    val defaultTextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.headingStyle.fontWeight,
        fontStyle = ThemeValues.headingStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 16.sp
    )

    /**
     * Differs from bodySmall only in centered text and a 16sp line height, which leaves 4sp of
     * leading at 12sp.
     */
    private val bodySmallCentered = TextStyle(
        fontSize = 12.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )

    private val bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 12.sp
    )

    /**
     * Uses the alternate font family; alternateBodySmall is its 12sp, uncentered counterpart.
     */
    private val alternateBodyCentered = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.alternateFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )

    private val alternateBodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.alternateFontFamily,
        lineHeight = 12.sp
    )

    private val bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 24.sp
    )

    // Constructed but not stored.
    init {
        TextStyle(
            color = ThemeColors.surfaceColor,
            fontSize = 16.sp,
            fontWeight = ThemeValues.labelStyle.fontWeight,
            fontStyle = ThemeValues.labelStyle.fontStyle,
            fontFamily = ThemeValues.defaultFontFamily,
            textDecoration = TextDecoration.Underline,
            lineHeight = 24.sp
        )
    }

    /**
     * Matches labelMedium except for the line height, which is 24sp instead of 16sp.
     */
    private val labelMediumLoose = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.labelStyle.fontWeight,
        fontStyle = ThemeValues.labelStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 24.sp
    )

    /**
     * Takes its weight from bodyStyle rather than labelStyle, and its values equal bodyMedium's.
     * It is still a separate instance, so editing one leaves the other unchanged.
     */
    val labelTextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 16.sp
    )

    private val bodyMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = ThemeValues.bodyStyle.fontWeight,
        fontStyle = ThemeValues.bodyStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 16.sp
    )

    private val labelLarge = TextStyle(
        fontSize = 24.sp,
        fontWeight = ThemeValues.labelStyle.fontWeight,
        fontStyle = ThemeValues.labelStyle.fontStyle,
        fontFamily = ThemeValues.defaultFontFamily,
        lineHeight = 36.sp
    )

    /**
     * Thirty-five styles are passed by position, and several instances fill more than one slot;
     * defaultTextStyle and labelMedium appear seven times each. Editing a shared style changes
     * every slot that holds it, and adding or removing an argument shifts all later slots.
     */
    val typographyScale = Typography(
        headingMedium,
        headingLarge,
        labelMedium,
        defaultTextStyle,
        defaultTextStyle,
        labelMedium,
        bodySmallCentered,
        defaultTextStyle,
        labelMedium,
        labelMedium,
        labelTextStyle,
        labelTextStyle,
        labelTextStyle,
        defaultTextStyle,
        bodySmall,
        alternateBodyCentered,
        defaultTextStyle,
        alternateBodySmall,
        labelMedium,
        defaultTextStyle,
        bodySmall,
        labelMediumLoose,
        bodyLarge,
        labelMedium,
        bodyLarge,
        bodyMedium,
        bodyMedium,
        defaultTextStyle,
        bodySmall,
        bodyMedium,
        alternateBodyCentered,
        labelMedium,
        labelTextStyle,
        labelLarge,
        bodyLarge,
    )
}
