/*
 * Default factory for LocalFocusProperties, returning null when no properties modifier is provided
 * above.
 */
package app.format

import androidx.compose.ui.focus.FocusPropertiesModifierNode as FocusPropertiesModifier

object FocusPropertiesNullProvider : () -> FocusPropertiesModifier? {
    override fun invoke(): FocusPropertiesModifier? = null
}
