package app.format

/**
 * Default for LocalFocusProperties, so a lookup with no provider returns null.
 */
object FocusPropertiesNullProvider : () -> FocusPropertiesModifier? {
    override fun invoke(): FocusPropertiesModifier? = null
}
