/*
 * Text-change handler that stores the typed fiscal code and sets the fragment's match flag by
 * comparing it with the other field, ignoring case.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.runtime.MutableState

class NuovaDomandaFiglioMaggiorenneTextChange(
    private val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    private val text: MutableState<String>,
    private val other: MutableState<String>
) : (String) -> Unit {
    override fun invoke(p1: String) {
        text.value = p1
        val sameCodiceFiscale = text.value.equals(other.value, true)
        fragment.codiciFiscaliCoincidono.value = sameCodiceFiscale
        // Empty input forces the flag to false, even when the other field is also empty.
        if (text.value.length == 0) {
            fragment.codiciFiscaliCoincidono.value = false
        }
    }
}
