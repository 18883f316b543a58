package it.inps.mobile.app.servizi.fenvefen.fragment

class FieldTextChangedHandler(private val fragment: NuovaDomandaFiglioMaggiorenneFragment,
    private val secondNameState: n0.f1_2<String>,
    private val firstNameState: n0.f1_2<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        secondNameState.value = text
        fragment.valoreConfermato.value =
            bl.j_2.p0(secondNameState.value, firstNameState.value, true)
        // An empty second entry is never confirmed, whatever the comparison returns.
        if (secondNameState.value.isEmpty()) {
            fragment.valoreConfermato.value = false
        }
    }
}
