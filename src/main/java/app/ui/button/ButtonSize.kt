/*
 * Lists three button sizes, declared from largest to smallest ordinal.
 */
package app.ui.button

enum class ButtonSize {
    Large,
    Medium,
    Small
}
