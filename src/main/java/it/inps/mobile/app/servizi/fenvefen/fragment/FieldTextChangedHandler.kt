/*
 * Writes edited text into the second state, then sets the fragment's codiciFiscaliCoincidono flag
 * by comparing both states, ignoring case.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment
import androidx.compose.runtime.MutableState

class FieldTextChangedHandler(private val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    private val secondNameState: MutableState<String>,
    private val firstNameState: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        secondNameState.value = text
        fragment.codiciFiscaliCoincidono.value =
            secondNameState.value.equals(firstNameState.value, true)
        // Two empty fields would compare equal, so an empty second value forces the flag back to
        // false.
        if (secondNameState.value.isEmpty()) {
            fragment.codiciFiscaliCoincidono.value = false
        }
    }
}
