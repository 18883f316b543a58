/*
 * Keeps its entries as an untyped array and derives only isDark from it.
 */
package app.theme

/**
 * A colour scheme of the design system, its entries given by position (see ThemeColorSchemes):
 * colours, the component colour groups, and last whether the scheme is the dark one.
 */
class ThemeColorScheme(vararg val entries: Any?) {
    /**
     * Casts the final entry. An empty array or a last entry that is not a Boolean throws.
     */
    val isDark: Boolean get() = entries.last() as Boolean
}
