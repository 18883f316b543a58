package it.inps.mobile.app.servizi.fenvefen.fragment

class NuovaDomandaFiglioMaggiorenneTextChange(
    private val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    private val text: androidx.compose.runtime.MutableState<String>,
    private val other: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Stored first so the comparison below reads the new text.
        text.value = p1
        val sameCodiceFiscale = text.value.equals(other.value, true)
        fragment.codiciFiscaliCoincidono.value = sameCodiceFiscale
        // Empty input always ends as false, overriding the comparison, so an empty field never
        // counts as matching.
        if (text.value.length == 0) {
            fragment.codiciFiscaliCoincidono.value = false
        }
    }
}
