/*
 * Binds a FocusRequester to a modifier chain and declares the modifier local for requester
 * modifiers, whose default value is null.
 */
package app.format

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.platform.NoInspectorInfo

val LocalFocusRequester: ProvidableModifierLocal<FocusRequesterModifier?> =
    modifierLocalOf(FocusRequesterNullProvider)

fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier {
    val inspectorInfo = NoInspectorInfo
    // composed defers building the element until composition, which lets remember keep one
    // modifier instance across recompositions.
    return composed(
        inspectorInfo
    ) {
        // One modifier per requester, recreated only when the requester changes.
        val focusRequesterModifier = remember(focusRequester) {
            FocusRequesterModifier(focusRequester)
        }
        focusRequesterModifier
    }
}
