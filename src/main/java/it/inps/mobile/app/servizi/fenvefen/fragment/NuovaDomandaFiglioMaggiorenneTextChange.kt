package it.inps.mobile.app.servizi.fenvefen.fragment

class NuovaDomandaFiglioMaggiorenneTextChange(
    private val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    private val text: n0.f1_2<String>,
    private val other: n0.f1_2<String>
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Stored first so the comparison below reads the new text.
        text.setValue(p1)
        val sameCodiceFiscale = bl.j_2.p0(text.getValue(), other.getValue(), true)
        fragment.codiciFiscaliCoincidono.setValue(sameCodiceFiscale)
        // Empty input always ends as false, overriding the comparison, so an empty field never
        // counts as matching.
        if (text.getValue().length == 0) {
            fragment.codiciFiscaliCoincidono.setValue(false)
        }
    }
}
