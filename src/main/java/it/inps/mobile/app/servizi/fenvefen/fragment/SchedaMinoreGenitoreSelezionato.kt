/*
 * Runs when a parent type is picked from the dropdown. It stores the chosen TipoGenitore in the
 * fragment's selectedOptionText state and then collapses the menu by setting dropdownExpanded to
 * false.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

/** Selects the given parent type and closes the dropdown. */
class SchedaMinoreGenitoreSelezionato(
    val fragment: SchedaMinoreFragment,
    val genitore: TipoGenitore,
    val dropdownExpanded: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        fragment.selectedOptionText.value = genitore
        dropdownExpanded.value = false
    }
}
