/*
 * Default factory for LocalFocusRequester, returning null when no ancestor provides a requester
 * modifier.
 */
package app.format

import androidx.compose.ui.focus.FocusRequesterModifier

object FocusRequesterNullProvider : () -> FocusRequesterModifier? {
    override fun invoke(): FocusRequesterModifier? = null
}
