/*
 * The subclass picks the font and code the glyph in it; being sealed, a when over it needs only
 * Solid and Regular.
 */
package fontawesome

/**
 * A Font Awesome glyph: its code point in the solid or the regular font (res/font fa_solid_900,
 * fa_regular_400).
 */
sealed class FaIconType(val code: Int) {
    class Solid(code: Int) : FaIconType(code)
    class Regular(code: Int) : FaIconType(code)
}
