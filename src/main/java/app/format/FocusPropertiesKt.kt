/*
 * Attaches focus-property scopes to modifier chains and recomputes a focus modifier's properties.
 * refreshFocusProperties first resets every property to its default. It then runs the attached
 * properties modifier under snapshot read observation keyed to
 * FocusModifier.RefreshFocusProperties, so that modifier can overwrite the defaults. Finally it
 * activates or deactivates the node according to the resulting canFocus. Nothing happens while the
 * modifier has no coordinator.
 */
package app.format

import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.platform.NoInspectorInfo

/**
 * Modifier local for the nearest properties modifier; it reads null when no ancestor provides one.
 */
val LocalFocusProperties: ProvidableModifierLocal<FocusPropertiesModifier?> =
    modifierLocalOf(FocusPropertiesNullProvider)

public fun Modifier.focusProperties(scope: FocusProperties.() -> Unit): Modifier {
    val inspectorInfo = NoInspectorInfo
    return then(FocusPropertiesModifier(scope))
}

internal fun refreshFocusProperties(focusModifier: FocusModifier) {
    val coordinator = focusModifier.coordinator
    if (coordinator == null) {
    } else {
        // Reset every property to its default before the properties modifier fills them in again.
        val properties = focusModifier.focusProperties
        properties.canFocus = true

        properties.next = FocusRequester.Default

        properties.previous = FocusRequester.Default

        properties.up = FocusRequester.Default
        properties.down = FocusRequester.Default

        properties.left = FocusRequester.Default
        properties.right = FocusRequester.Default
        properties.start = FocusRequester.Default
        properties.end = FocusRequester.Default

        properties.enter = FocusPropertiesEnterFunction

        properties.exit = FocusPropertiesExitFunction

        val someOwner = coordinator.layoutNode.owner
        if (someOwner != null) {
            val observer = someOwner.snapshotObserver
            if (observer != null) {
                // State read inside this block is recorded against focusModifier, so a later
                // change to it can trigger RefreshFocusProperties again. Without an owner or
                // observer the scope never runs and the defaults stay.
                observer.observeReads(
                    focusModifier,
                    FocusModifier.RefreshFocusProperties
                ) {
                    val nodeWithRequester = focusModifier.focusPropertiesModifier
                    if (nodeWithRequester != null) {
                        nodeWithRequester.calculateFocusProperties(focusModifier.focusProperties)
                    }
                }
            }
        }
        // canFocus is checked only after the scope could set it to false; with no scope applied it
        // stays true and the node is activated.
        if (properties.canFocus) {
            focusModifier.activateNode()
        } else {
            focusModifier.deactivateNode()
        }

    }
}
