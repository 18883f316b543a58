/*
 * Default enter handler for focus properties: it ignores the direction and always returns
 * FocusRequester.Default.
 */
package app.format

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester

public object FocusPropertiesEnterFunction : (FocusDirection) -> FocusRequester {
    public override fun invoke(direction: FocusDirection): FocusRequester = FocusRequester.Default
}
