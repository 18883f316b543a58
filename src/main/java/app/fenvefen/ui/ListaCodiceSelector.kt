/*
 * Stores the lista's codice in shared state, or "-1" when codice is null, then passes that stored
 * value to onSelect.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.model.Lista

class ListaCodiceSelector(private val codiceState: androidx.compose.runtime.MutableState<String>, private val lista: Lista, private val onSelect: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        codiceState.value = lista.codice ?: "-1"
        onSelect(codiceState.value)
    }
}
