/*
 * Content of an exposed dropdown box for the minor's card: a full-width text field mirroring the
 * selected option's description, and a menu whose open state is the shared expanded flag. The same
 * MutableState is passed to the field's trailing content, the dismiss action and the item list, so
 * all three read and change one flag. The menu's items come from TipoGenitoreDropdownItems.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.TextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier

class SchedaMinoreDropdownMenuBox(
    private val fragment: SchedaMinoreFragment,
    private val expanded: MutableState<Boolean>
) : (ExposedDropdownMenuBoxScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: ExposedDropdownMenuBoxScope,
        composable: Composer,
        position: Int
    ) {
        val textFieldModifier = Modifier.fillMaxWidth()
        // The field keeps no text state of its own; it shows fragment.selectedOptionText, so it
        // changes only when that state gets a new option.
        val value = TextFormatter.formatText(
            null,
            fragment.selectedOptionText.value.descrizione
        )
        val colors = g0.b2_2.b(composable)
        TextField(
            value,
            SchedaMinoreContentLambda,
            textFieldModifier,
            false,
            true,
            null,
            AssegnoComposableCache.blankTextLambda,
            null,
            null,
            composableLambda(composable, 792957361, true, BooleanStateContent(expanded)),
            false,
            null,
            null,
            null,
            false,
            1,
            null,
            null,
            colors,
            composable,
            806904240,
            196608,
            228776
        )
        val menuModifier = Modifier.fillMaxWidth()
        // Reading expanded.value during composition makes this content recompose when the flag
        // changes, which opens or closes the menu.
        val isExpanded = expanded.value
        // Remembers the dismiss action, recreated only when the state changes
        composable.startReplaceableGroup(1157296644)
        // The dismiss action is rebuilt only on first composition (Empty) or when a different
        // state object is passed, so the menu receives the same instance across recompositions.
        val hasChanged = composable.changed(expanded)
        var rememberedValue = composable.rememberedValue()
        if (hasChanged || rememberedValue == Composer.Empty) {
            rememberedValue = ResetStateAction(expanded)
            composable.updateRememberedValue(rememberedValue)
        }
        composable.endReplaceableGroup()
        @Suppress("UNCHECKED_CAST")
        val onDismissRequest = rememberedValue as () -> Unit
        scope.ExposedDropdownMenu(
            isExpanded,
            onDismissRequest,
            menuModifier,
            composableLambda(composable, 63503340, true, TipoGenitoreDropdownItems(fragment, expanded)),
            composable,
            36224,
            0
        )
    }

}
