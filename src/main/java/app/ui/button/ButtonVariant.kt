/*
 * Lists seven button variants, from Primary through the tertiary shades to Danger.
 */
package app.ui.button

enum class ButtonVariant {
    Primary,
    Secondary,
    Tertiary,
    TertiaryDark,
    TertiaryLight,
    Ghost,
    Danger
}
