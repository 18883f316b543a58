/*
 * Fixed glyph instances, each bound to its font by subclass: Newspaper, Bell, Star and UserCircle
 * use the regular font, the rest the solid one.
 */
package fontawesome

/** The Font Awesome glyphs the home draws with FaIcon. */
object FaIcons {
    val Home: FaIconType = FaIconType.Solid(0xf015)
    val Newspaper: FaIconType = FaIconType.Regular(0xf1ea)
    val MapMarkedAlt: FaIconType = FaIconType.Solid(0xf5a0)
    val Headset: FaIconType = FaIconType.Solid(0xf590)
    val ThLarge: FaIconType = FaIconType.Solid(0xf009)
    val Bullhorn: FaIconType = FaIconType.Solid(0xf0a1)
    val Bell: FaIconType = FaIconType.Regular(0xf0f3)
    val Star: FaIconType = FaIconType.Regular(0xf005)
    val UserCircle: FaIconType = FaIconType.Regular(0xf2bd)
    /**
     * Declared with the Solid type, so callers that accept only solid glyphs can take these three
     * without a cast.
     */
    val ArrowLeft: FaIconType.Solid = FaIconType.Solid(0xf060)
    val EllipsisV: FaIconType.Solid = FaIconType.Solid(0xf142)
    val Search: FaIconType.Solid = FaIconType.Solid(0xf002)
}
