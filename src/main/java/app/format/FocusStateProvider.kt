/*
 * Modifier element contract for anything that can hand back the FocusRequester it is bound to.
 */
package app.format

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

interface FocusStateProvider : Modifier.Element {
    public fun focusRequester(): FocusRequester
}
